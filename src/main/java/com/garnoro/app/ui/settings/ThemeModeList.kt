/*
 * Lists every theme mode as a tappable row; a tap stores that mode through the view model and then
 * closes the theme dialog. The caller owns the dialog's visibility flag and the current settings,
 * which are only read here. When settings is null, no row matches, so nothing is highlighted. Each
 * row shows a localized label on the left and, for the stored mode, a check on the right.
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
import com.garnoro.app.data.preference.Settings
import com.garnoro.app.data.preference.ThemeMode
import com.garnoro.app.ui.theme.BastakColors

@Composable
@Suppress("detekt:LongMethod")
fun ThemeModeList(
    viewModel: SettingsViewModel,
    showThemeDialog: MutableState<Boolean>,
    settings: Settings?,
    colors: BastakColors,
) {
    Column {
        // Rows follow the enum's declaration order. A new ThemeMode value adds a row, and the
        // label when below then needs a matching branch to compile.
        ThemeMode.values().forEach { mode ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable {
                    // The mode is saved before the shared flag is cleared, so the choice is handed
                    // to the view model before the caller can hide the dialog.
                    viewModel.setThemeMode(mode)
                    showThemeDialog.value = false
                }.padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                val label = when (mode) {
                    ThemeMode.DARK -> stringResource(R.string.settings_theme_dark)
                    ThemeMode.LIGHT -> stringResource(R.string.settings_theme_light)
                    ThemeMode.SYSTEM -> stringResource(R.string.settings_theme_system)
                }
                // The currently selected mode is highlighted and marked with a check icon
                val textColor = if (settings?.themeMode == mode) {
                    com.garnoro.app.ui.theme.Amber
                } else {
                    colors.onBackground
                }
                Text(text = label, color = textColor)
                // This uses the same test as the text color, so amber text and the check icon
                // always appear together; the icon is decorative and has no content description.
                if (settings?.themeMode == mode) {
                    Icon(
                        imageVector = Icons.Rounded.Check,
                        contentDescription = null,
                        tint = com.garnoro.app.ui.theme.Amber,
                    )
                }
            }
        }
    }
}
