/*
 * Suspends while the settings view model runs its update check, adding no logic of its own.
 */
package com.garnoro.app.ui.settings

suspend fun checkForUpdateOnLaunch(viewModel: SettingsViewModel) {
    viewModel.checkForUpdate()
}
