/*
 * Checks the string codes that the settings dialogs use against the stored preference values.
 * Fixed codes must parse to fixed enum entries, every entry's code must parse back to that entry,
 * and each font-size code must survive a trip through its number.
 */
package com.garnoro.app

import com.garnoro.app.data.preference.AutoDownloadMode
import com.garnoro.app.data.preference.Quality
import com.garnoro.app.data.preference.ThemeMode
import com.garnoro.app.ui.settings.autoDownloadModeOf
import com.garnoro.app.ui.settings.code
import com.garnoro.app.ui.settings.fontSizeCode
import com.garnoro.app.ui.settings.fontSizeOf
import com.garnoro.app.ui.settings.qualityOf
import com.garnoro.app.ui.settings.themeModeOf
import org.junit.Assert.assertEquals
import org.junit.Test

/** The settings dialogs' string codes map to the stored values and back. */
class SettingsCodesTest {
    @Test
    fun codesMapToStoredValuesAndBack() {
        assertEquals(listOf(Quality.LOW, Quality.MEDIUM, Quality.HIGH), listOf("low", "normal", "high").map(::qualityOf))
        // These codes don't echo the entry names: "like_only" must parse to WIFI_ONLY and
        // "everything" to ALWAYS.
        assertEquals(listOf(AutoDownloadMode.OFF, AutoDownloadMode.WIFI_ONLY, AutoDownloadMode.ALWAYS),
            listOf("off", "like_only", "everything").map(::autoDownloadModeOf))
        assertEquals(listOf(ThemeMode.DARK, ThemeMode.LIGHT, ThemeMode.SYSTEM), listOf("dark", "light", "system").map(::themeModeOf))
        Quality.entries.forEach { assertEquals(it, qualityOf(it.code)) }
        AutoDownloadMode.entries.forEach { assertEquals(it, autoDownloadModeOf(it.code)) }
        ThemeMode.entries.forEach { assertEquals(it, themeModeOf(it.code)) }
        // 14 is Settings' default font size.
        assertEquals("medium", fontSizeCode(14))
        // Font size round-trips from the code side, word to number and back to the same word.
        listOf("small", "medium", "large").forEach { assertEquals(it, fontSizeCode(fontSizeOf(it))) }
    }
}
