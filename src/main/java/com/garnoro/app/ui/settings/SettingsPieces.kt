/*
 * Builds settings sections from a Settings snapshot. Rows never change settings themselves: menu
 * rows set a dialog flag that the caller owns and must watch, and switches call view-model
 * toggles. The last function returns a button-content slot holding the close label.
 */
package com.garnoro.app.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.garnoro.app.R
import com.garnoro.app.data.preference.Settings

// Sections and the close label that SettingsSectionsList and LanguageDialogCloseButton use.

@Composable
internal fun languageSettingsItem(settings: Settings, showLanguageDialog: MutableState<Boolean>) {
    SettingsSection(title = stringResource(R.string.settings_language)) {
        // Shows the stored language code as it is, not a display name.
        SettingsMenuItem(label = stringResource(R.string.settings_language), value = settings.language, onClick = { showLanguageDialog.value = true })
    }
}

@Composable
internal fun playbackQualitySettingsItem(settings: Settings, viewModel: SettingsViewModel, showPlaybackQualityDialog: MutableState<Boolean>) {
    SettingsSection(title = stringResource(R.string.settings_playback)) {
        SettingsMenuItem(label = stringResource(R.string.settings_playback_quality), value = settings.playbackQuality.name, onClick = { showPlaybackQualityDialog.value = true })
        // The new Boolean passed to onCheckedChange is ignored, so each tap flips whatever value
        // the view model holds.
        SettingsSwitchItem(label = stringResource(R.string.settings_auto_play_next), checked = settings.autoPlayNext, onCheckedChange = { viewModel.toggleAutoPlay() })
        SettingsSwitchItem(label = stringResource(R.string.settings_show_lyrics), checked = settings.showLyrics, onCheckedChange = { viewModel.toggleShowLyrics() })
    }
}

/**
 * Returns the lambda rather than drawing it, so a caller can pass it as a RowScope content slot.
 */
internal fun closeButtonLabel(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.close)) }
