/*
 * Stores the app's user settings in a Jetpack preferences DataStore and exposes them as a Settings
 * object. Each setting has its own typed key. getSettings turns every stored snapshot into a
 * Settings, using a default for any missing key, and updateSettings writes a whole Settings back.
 * The theme and language accessors read and write the same keys, so a change made through one path
 * shows up in the other's flow.
 */
package com.garnoro.app.data.preference

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * A top-level delegate keeps one DataStore file named "settings" per process, shared by every
 * instance of this class; a second DataStore on the same file would conflict.
 */
private val Context.dataStore by preferencesDataStore(name = "settings")

class SettingsPreferences @Inject constructor(
    @ApplicationContext private val context: Context
) {
    // The key strings are the on-disk names, so renaming one makes earlier saved values
    // unreachable and they fall back to defaults; enum settings are saved as their constant names.
    private val autoPlayKey = booleanPreferencesKey("auto_play")
    private val showLyricsKey = booleanPreferencesKey("show_lyrics")
    private val playbackQualityKey = stringPreferencesKey("playback_quality")
    private val downloadQualityKey = stringPreferencesKey("download_quality")
    private val autoDownloadKey = stringPreferencesKey("auto_download")
    private val themeModeKey = stringPreferencesKey("theme_mode")
    private val fontSizeKey = intPreferencesKey("font_size")
    private val glassEffectKey = booleanPreferencesKey("glass_effect")
    private val notificationPlaybackKey = booleanPreferencesKey("notification_playback")
    private val notificationDownloadKey = booleanPreferencesKey("notification_download")
    private val notificationNewSongKey = booleanPreferencesKey("notification_new_song")
    private val languageKey = stringPreferencesKey("language")
    private val instantQualitySwitchKey = booleanPreferencesKey("instant_quality_switch")
    private val keepAliveInBackgroundKey = booleanPreferencesKey("keep_alive_in_background")
    private val extraDownloadQualityKey = intPreferencesKey("extra_download_quality")
    private val userTokenKey = stringPreferencesKey("user_token")

    // Emits again on every DataStore change. The enum fields are rebuilt with valueOf, which
    // throws IllegalArgumentException if a stored string is not a constant name, for example
    // "dark" instead of "DARK". appVersion is fixed here and is never read from storage.
    fun getSettings(): Flow<Settings> = context.dataStore.data.map { preferences ->
        Settings(
            autoPlayNext = preferences[autoPlayKey] ?: true,
            showLyrics = preferences[showLyricsKey] ?: true,
            playbackQuality = Quality.valueOf(preferences[playbackQualityKey] ?: Quality.HIGH.name),
            downloadQuality = Quality.valueOf(preferences[downloadQualityKey] ?: Quality.HIGH.name),
            autoDownload = AutoDownloadMode.valueOf(preferences[autoDownloadKey] ?: AutoDownloadMode.OFF.name),
            themeMode = ThemeMode.valueOf(preferences[themeModeKey] ?: ThemeMode.DARK.name),
            fontSize = preferences[fontSizeKey] ?: 14,
            glassEffect = preferences[glassEffectKey] ?: true,
            notificationPlayback = preferences[notificationPlaybackKey] ?: true,
            notificationDownloadComplete = preferences[notificationDownloadKey] ?: true,
            notificationNewSong = preferences[notificationNewSongKey] ?: false,
            appVersion = "1.0.0",
            language = preferences[languageKey] ?: "fa",
            instantQualitySwitch = preferences[instantQualitySwitchKey] ?: false,
            keepAliveInBackground = preferences[keepAliveInBackgroundKey] ?: true,
            extraDownloadQuality = preferences[extraDownloadQualityKey] ?: -1,
            userToken = preferences[userTokenKey] ?: ""
        )
    }

    // All keys are written in one edit transaction, so collectors never see a half-written
    // Settings. Every field is overwritten, so callers should pass a copy of the current settings
    // with only the intended changes.
    suspend fun updateSettings(settings: Settings) {
        context.dataStore.edit { preferences ->
            preferences[autoPlayKey] = settings.autoPlayNext
            preferences[showLyricsKey] = settings.showLyrics
            preferences[playbackQualityKey] = settings.playbackQuality.name
            preferences[downloadQualityKey] = settings.downloadQuality.name
            preferences[autoDownloadKey] = settings.autoDownload.name
            preferences[themeModeKey] = settings.themeMode.name
            preferences[fontSizeKey] = settings.fontSize
            preferences[glassEffectKey] = settings.glassEffect
            preferences[notificationPlaybackKey] = settings.notificationPlayback
            preferences[notificationDownloadKey] = settings.notificationDownloadComplete
            preferences[notificationNewSongKey] = settings.notificationNewSong
            preferences[languageKey] = settings.language
            preferences[instantQualitySwitchKey] = settings.instantQualitySwitch
            preferences[keepAliveInBackgroundKey] = settings.keepAliveInBackground
            preferences[extraDownloadQualityKey] = settings.extraDownloadQuality
            preferences[userTokenKey] = settings.userToken
        }
    }

    // Returns the raw stored string without parsing, so unlike getSettings it does not throw on an
    // unknown value.
    fun getThemeMode(): Flow<String> = context.dataStore.data.map { preferences ->
        preferences[themeModeKey] ?: ThemeMode.DARK.name
    }

    // mode should be a ThemeMode constant name, because getSettings parses this key with
    // ThemeMode.valueOf.
    suspend fun setThemeMode(mode: String) {
        context.dataStore.edit { preferences ->
            preferences[themeModeKey] = mode
        }
    }

    // Takes one snapshot by suspending until the first emission, and does not keep observing later
    // changes.
    suspend fun getLanguage(): String {
        return context.dataStore.data.map { preferences ->
            preferences[languageKey] ?: "fa"
        }.first()
    }
}
