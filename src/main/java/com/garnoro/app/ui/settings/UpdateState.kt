/*
 * Sealed states of the update flow, so a when over UpdateState can cover every case without an
 * else branch.
 */
package com.garnoro.app.ui.settings

/** Where the app-update check and download stand, as SettingsViewModel reports it. */
sealed class UpdateState {
    object Idle : UpdateState()
    object Loading : UpdateState()
    object UpToDate : UpdateState()
    /**
     * Only this state carries the release details and the place to fetch the update from.
     */
    data class Available(
        val latestVersion: String,
        val downloadUrl: String,
        val fileSizeHuman: String,
        val changelog: List<String>,
        val isForceUpdate: Boolean
    ) : UpdateState()
    data class Error(val message: String) : UpdateState()
    object Downloading : UpdateState()
    data class DownloadComplete(val path: String) : UpdateState()
}
