/*
 * Renders the appearance rows. The theme and font-size rows open their dialogs by setting the
 * caller's flags, and the glass-effect switch calls the view model.
 */
package com.garnoro.app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.garnoro.app.R
import com.garnoro.app.data.preference.Settings

@Composable
internal fun SettingsAppearanceItems(settings: Settings?, showThemeDialog: MutableState<Boolean>, showFontSizeDialog: MutableState<Boolean>, viewModel: SettingsViewModel) {
    // While settings is null, each row shows a fallback: theme DARK, font size 14 shown as "14",
    // and glass effect on.
    SettingsMenuItem(label = stringResource(R.string.settings_theme), value = settings?.themeMode?.name ?: "DARK", onClick = { showThemeDialog.value = true })
    SettingsMenuItem(label = stringResource(R.string.settings_font_size), value = (settings?.fontSize ?: 14).toString(), onClick = { showFontSizeDialog.value = true })
    SettingsSwitchItem(label = stringResource(R.string.settings_glass_effect), checked = settings?.glassEffect ?: true, onCheckedChange = { viewModel.toggleGlassEffect() })
}
