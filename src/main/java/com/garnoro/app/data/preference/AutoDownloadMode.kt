/*
 * Lists the three auto-download choices; Settings.autoDownload defaults to OFF.
 */
package com.garnoro.app.data.preference

enum class AutoDownloadMode {
    OFF, WIFI_ONLY, ALWAYS
}
