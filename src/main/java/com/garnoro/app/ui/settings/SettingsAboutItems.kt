/*
 * Builds the about part of the settings screen as a run of menu rows, plus an update dialog shown
 * between the update row and the developer row. The update row shows text for the current
 * UpdateState and calls viewModel.checkForUpdate when tapped; the result comes back later through
 * updateState. When that state becomes Available, an effect sets the shared showUpdateDialog flag.
 * The dialog is drawn only while that flag is true and the state is still Available. Both dialog
 * flags are MutableState objects passed in by the caller, so the caller owns them, and the privacy
 * flag is only ever set to true here.
 */
package com.garnoro.app.ui.settings

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnoro.app.R
import com.garnoro.app.ui.theme.error

/**
 * Every constructor value comes from the enclosing screen. Content reads State values and string
 * resources during composition, so it must be called from inside a composable.
 */
class SettingsAboutItems(
    private val colors: com.garnoro.app.ui.theme.BastakColors,
    private val updateState: androidx.compose.runtime.State<UpdateState>,
    private val viewModel: SettingsViewModel,
    private val showUpdateDialog: MutableState<Boolean>,
    private val context: android.content.Context,
    private val showPrivacyDialog: MutableState<Boolean>,
    private val shareTitle: String
) {

    @Composable
    fun Content() {
        // Version info
        SettingsMenuItem(
            label = stringResource(R.string.about_version),
            value = "1.0.0",
            onClick = { }
        )

        // Check for update
        SettingsMenuItem(
            label = stringResource(R.string.settings_check_update),
            value = when (val state = updateState.value) {
                is UpdateState.Loading -> stringResource(R.string.settings_update_loading)
                is UpdateState.UpToDate -> stringResource(R.string.settings_update_uptodate)
                is UpdateState.Available -> stringResource(R.string.settings_update_available) + " " + state.latestVersion
                is UpdateState.Error -> stringResource(R.string.settings_update_error)
                else -> ""
            },
            onClick = {
                viewModel.checkForUpdate()
                if (updateState.value is UpdateState.Available) {
                    // A tap opens the dialog at once only if an earlier check already reported
                    // Available. A new Available result from this tap is handled by the effect
                    // below after the state changes.
                    showUpdateDialog.value = true
                }
            }
        )

        // Show update dialog when available
        val currentState = updateState.value
        if (currentState is UpdateState.Available) {
            // The effect is keyed on the Available instance, so it runs when that key changes, not
            // on every recomposition. If the user dismisses the dialog, the flag stays false until
            // a different key value arrives.
            LaunchedEffect(currentState) {
                showUpdateDialog.value = true
            }
        }

        // Update dialog
        val isUpdateDialogOpen = showUpdateDialog.value
        // The dialog needs both conditions. If the flag is still true but a new check moves the
        // state to Loading or Error, no dialog is drawn.
        if (isUpdateDialogOpen && currentState is UpdateState.Available) {
            AlertDialog(
                onDismissRequest = {
                    if (!currentState.isForceUpdate) {
                        // For a forced update, tapping outside the dialog or pressing back does
                        // nothing. The dialog stays open until the confirm button changes the flag
                        // or the state.
                        showUpdateDialog.value = false
                    }
                },
                containerColor = colors.surface,
                titleContentColor = colors.onBackground,
                textContentColor = colors.textSecondary,
                title = {
                    Text(
                        text = stringResource(R.string.settings_update_dialog_title),
                        color = colors.onBackground,
                        fontWeight = FontWeight.Bold,
                        fontSize = 18.sp
                    )
                },
                text = {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 350.dp)
                    ) {
                        // The dialog body is capped at a height of 350dp. Its lines appear in a
                        // fixed order: version, optional size, optional force warning, then the
                        // optional changelog.
                        Text(
                            text = "${stringResource(R.string.settings_update_version)}: ${currentState.latestVersion}",
                            color = colors.onBackground,
                            fontWeight = FontWeight.Medium,
                            fontSize = 15.sp
                        )
                        // The size line is left out when fileSizeHuman is empty, so no label
                        // appears without a value.
                        if (currentState.fileSizeHuman.isNotEmpty()) {
                            Text(
                                text = "${stringResource(R.string.settings_update_size)}: ${currentState.fileSizeHuman}",
                                color = colors.textSecondary,
                                fontSize = 13.sp
                            )
                        }
                        // This warning uses the theme's error color and appears only for forced
                        // updates. The same flag hides the later button and blocks dismissal.
                        if (currentState.isForceUpdate) {
                            Text(
                                text = stringResource(R.string.settings_update_force),
                                color = error,
                                fontWeight = FontWeight.Medium,
                                fontSize = 13.sp,
                                modifier = Modifier.padding(vertical = 4.dp)
                            )
                        }
                        // The spacer and the changelog heading are added only when there is at
                        // least one entry. An empty list adds nothing to the dialog.
                        if (currentState.changelog.isNotEmpty()) {
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = stringResource(R.string.settings_update_changelog),
                                color = colors.onBackground,
                                fontWeight = FontWeight.Medium,
                                fontSize = 14.sp
                            )
                            // Each changelog entry becomes its own line, starting with a bullet
                            // character and indented 8dp. Three entries give three lines under the
                            // heading.
                            currentState.changelog.forEach { change ->
                                Text(
                                    text = "\u2022 $change",
                                    color = colors.textSecondary,
                                    fontSize = 13.sp,
                                    modifier = Modifier.padding(start = 8.dp, top = 2.dp)
                                )
                            }
                        }
                    }
                },
                confirmButton = {
                    SettingsUpdateButton(viewModel, showUpdateDialog)
                },
                dismissButton = {
                    if (!currentState.isForceUpdate) {
                        // The later button only clears the flag and does not touch updateState. It
                        // is left out entirely when isForceUpdate is true.
                        TextButton(onClick = { showUpdateDialog.value = false }) {
                            Text(stringResource(R.string.settings_update_later))
                        }
                    }
                }
            )
        }

        // Developer
        SettingsMenuItem(
            label = stringResource(R.string.about_developer),
            value = "Sample Developer",
            onClick = { }
        )

        // Website
        SettingsMenuItem(
            label = stringResource(R.string.settings_website),
            value = "",
            onClick = {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://music-app.example")))
            }
        )

        // Privacy policy
        SettingsMenuItem(
            label = stringResource(R.string.settings_privacy_policy),
            value = "",
            onClick = { showPrivacyDialog.value = true }
        )

        // Share
        SettingsMenuItem(
            label = stringResource(R.string.player_share),
            value = "",
            onClick = {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    // The plain-text MIME type lets the chooser offer any app that accepts shared
                    // text.
                    type = "text/plain"
                    // The text is sent as EXTRA_TEXT and wrapped in a chooser titled with
                    // shareTitle from the caller. The chooser is started from the context given to
                    // this class.
                    putExtra(
                        Intent.EXTRA_TEXT,
                        "🎵 نمونه موزیک - بهترین اپلیکیشن موسیقی\nhttps://music-app.example/app"
                    )
                }
                context.startActivity(
                    Intent.createChooser(shareIntent, shareTitle)
                )
            }
        )
    }
}
