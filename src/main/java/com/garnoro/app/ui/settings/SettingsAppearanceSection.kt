/*
 * Wraps the appearance rows in a titled settings section and passes every argument through
 * unchanged. The dialog flags belong to the caller, which reads them to decide when to show the
 * dialogs.
 */
package com.garnoro.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.garnoro.app.R
import com.garnoro.app.data.preference.Settings

@Composable
internal fun LazyItemScope.SettingsAppearanceSection(settings: Settings?, showThemeDialog: MutableState<Boolean>, showFontSizeDialog: MutableState<Boolean>, viewModel: SettingsViewModel) {
    SettingsSection(title = stringResource(R.string.settings_appearance)) {
        SettingsAppearanceItems(settings = settings, showThemeDialog = showThemeDialog, showFontSizeDialog = showFontSizeDialog, viewModel = viewModel)
    }
}
