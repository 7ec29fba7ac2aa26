/*
 * Lists each playback quality as a tappable row inside the playback quality dialog. The row that
 * matches the current settings is drawn in amber with a check icon. A tap passes the choice to the
 * view model and then closes the dialog through the caller's state flag, so the view model has to
 * update the settings before the new highlight appears.
 */
package com.garnoro.app.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnoro.app.R
import com.garnoro.app.data.preference.Quality
import com.garnoro.app.data.preference.Settings
import com.garnoro.app.ui.theme.BastakColors
import com.garnoro.app.ui.theme.amber

@Composable
fun QualityOptions(
    viewModel: SettingsViewModel,
    showPlaybackQualityDialog: MutableState<Boolean>,
    settings: Settings?,
    c: BastakColors
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Rows follow the enum's declaration order. The when below has no else branch, so any new
        // Quality entry needs a label there.
        Quality.values().forEach { q ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The choice is handed over before the dialog closes. The highlight
                        // changes only after the caller passes in settings that hold the new
                        // quality.
                        viewModel.setPlaybackQuality(q)
                        showPlaybackQualityDialog.value = false
                    }
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                val label = when (q) {
                    Quality.LOW -> stringResource(R.string.settings_quality_low)
                    Quality.MEDIUM -> stringResource(R.string.settings_quality_medium)
                    Quality.HIGH -> stringResource(R.string.settings_quality_high)
                }
                // If settings is null, no entry matches, so no row is highlighted or checked.
                Text(
                    text = label,
                    color = if (settings?.playbackQuality == q) amber else c.onBackground
                )
                if (settings?.playbackQuality == q) {
                    Icon(
                        Icons.Rounded.Check,
                        contentDescription = null,
                        tint = amber
                    )
                }
            }
        }
    }
}
