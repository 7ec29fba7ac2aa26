/*
 * Wraps the notification switches in a titled section, passing settings and the view model
 * straight through.
 */
package com.garnoro.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.garnoro.app.R
import com.garnoro.app.data.preference.Settings

@Composable
internal fun LazyItemScope.SettingsNotificationsSection(settings: Settings?, viewModel: SettingsViewModel) {
    SettingsSection(title = stringResource(R.string.settings_notifications)) {
        SettingsNotificationItems(settings = settings, viewModel = viewModel)
    }
}
