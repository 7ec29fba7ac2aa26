package com.garnoro.app.ui.settings

import com.garnoro.app.data.preference.AutoDownloadMode
import com.garnoro.app.data.preference.Quality
import com.garnoro.app.data.preference.ThemeMode

// The string codes SettingsScreen's dialogs write and compare, for the enums and the font size
// that Settings stores. The code lists follow the enums' declaration order.
private val qualityCodes = listOf("low", "normal", "high")
private val autoDownloadCodes = listOf("off", "like_only", "everything")
private val fontSizes = mapOf("small" to 12, "medium" to 14, "large" to 16)

val Quality.code: String get() = qualityCodes[ordinal]
val AutoDownloadMode.code: String get() = autoDownloadCodes[ordinal]
val ThemeMode.code: String get() = name.lowercase()

fun qualityOf(code: String): Quality = Quality.entries.first { it.code == code }
fun autoDownloadModeOf(code: String): AutoDownloadMode = AutoDownloadMode.entries.first { it.code == code }
fun themeModeOf(code: String): ThemeMode = ThemeMode.entries.first { it.code == code }
fun fontSizeOf(code: String): Int = fontSizes.getValue(code)
fun fontSizeCode(size: Int): String? = fontSizes.entries.firstOrNull { it.value == size }?.key
