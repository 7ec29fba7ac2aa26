/*
 * Gathers every user preference into one immutable value with defaults. A fresh instance is a full
 * default configuration, and changes are made by copying it.
 */
package com.garnoro.app.data.preference

/**
 * extraDownloadQuality is an Int instead of a Quality because it needs a -1 off value beyond the
 * three levels.
 */
data class Settings(
    val autoPlayNext: Boolean = true,
    val showLyrics: Boolean = true,
    val playbackQuality: Quality = Quality.HIGH,
    val downloadQuality: Quality = Quality.HIGH,
    val autoDownload: AutoDownloadMode = AutoDownloadMode.OFF,
    val themeMode: ThemeMode = ThemeMode.DARK,
    val fontSize: Int = 14,
    val glassEffect: Boolean = true,
    val notificationPlayback: Boolean = true,
    val notificationDownloadComplete: Boolean = true,
    val notificationNewSong: Boolean = false,
    val appVersion: String = "1.0.0",
    val language: String = "fa",
    val instantQualitySwitch: Boolean = false,
    val keepAliveInBackground: Boolean = true,
    // -1 = off, 0..2 = low, normal, high
    val extraDownloadQuality: Int = -1,
    // Empty while signed out
    val userToken: String = ""
)
