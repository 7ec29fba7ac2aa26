/*
 * Renders switches for new-song and download-complete notifications, each calling its own
 * view-model toggle when flipped.
 */
package com.garnoro.app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.garnoro.app.R
import com.garnoro.app.data.preference.Settings

@Composable
internal fun SettingsNotificationItems(settings: Settings?, viewModel: SettingsViewModel) {
    // When settings is null, both switches show as on. The toggles receive no value, so the view
    // model decides the new state.
    SettingsSwitchItem(label = stringResource(R.string.settings_notification_new_song), checked = settings?.notificationNewSong ?: true, onCheckedChange = { viewModel.toggleNotificationNewSong() })
    SettingsSwitchItem(label = stringResource(R.string.settings_notification_download), checked = settings?.notificationDownloadComplete ?: true, onCheckedChange = { viewModel.toggleNotificationDownload() })
}
