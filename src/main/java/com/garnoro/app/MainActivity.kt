/*
 * Starts the app's Compose screen. It reads any song id passed in by a notification tap, and it
 * loads the saved language synchronously so the first frame is built in that language. It then
 * hosts the navigation graph inside the app theme. Two long-running effects keep collecting the
 * saved settings, so changes to theme mode, language or the glass flag reach the UI while the
 * activity is alive.
 */
package com.garnoro.app

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.garnoro.app.data.preference.SettingsPreferences
import com.garnoro.app.data.preference.ThemeMode
import com.garnoro.app.ui.theme.GarnoRoTheme
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ✅ دریافت songId اگر باز از نوتیفیکیشن آمده
        val pendingSongId = intent.getIntExtra("songId", 0)
        // A missing extra gives the default 0, so only positive ids are logged. The value is
        // passed to the nav graph either way.
        if (pendingSongId > 0) {
            Log.d("BASTAK_MAIN", "✅ Pending songId received from notification: $pendingSongId")
        }

        val settingsPreferences = SettingsPreferences(applicationContext)

        // خواندن همزمان زبان ذخیره‌شده قبل از setContent
        val savedLanguage = runBlocking {
            settingsPreferences.getSettings().first().language
        }
        applyLanguage(savedLanguage)

        setContent {
            // Starts dark until the stored theme arrives from the flow collected below.
            var themeMode by remember { mutableStateOf(ThemeMode.DARK) }
            // Seeded with the value read synchronously above, so a first emission of the same
            // language does not apply the locale a second time.
            var currentLanguage by remember { mutableStateOf(savedLanguage) }
            var glassEffect by remember { mutableStateOf(true) }

            LaunchedEffect(Unit) {
                // A stored name that is unknown or malformed falls back to DARK instead of
                // throwing; for example "BLUE" maps to DARK.
                settingsPreferences.getThemeMode().collect { saved ->
                    themeMode = try { ThemeMode.valueOf(saved) } catch (_: Exception) { ThemeMode.DARK }
                }
            }

            LaunchedEffect(Unit) {
                // The locale is applied again only when the stored code differs from the one in
                // state. For example, switching from "en" to "fa" updates the state, turns on RTL
                // through isRtl and calls applyLanguage once.
                settingsPreferences.getSettings().collect { saved ->
                    if (saved.language != currentLanguage) {
                        currentLanguage = saved.language
                        applyLanguage(saved.language)
                    }
                    glassEffect = saved.glassEffect
                }
            }

            val isDarkTheme = when (themeMode) {
                ThemeMode.DARK   -> true
                ThemeMode.LIGHT  -> false
                // SYSTEM follows the device's dark-mode setting and recomposes when that setting
                // changes.
                ThemeMode.SYSTEM -> isSystemInDarkTheme()
            }

            // Only the code "fa" gives a right-to-left layout; every other language code stays
            // left-to-right.
            GarnoRoTheme(darkTheme = isDarkTheme, isRtl = currentLanguage == "fa", highContrast = glassEffect) {
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    // ✅ pass pendingSongId to NavGraph
                    GarnoRoNavGraph(initialPendingSongId = pendingSongId)
                }
            }
        }
    }

    /**
     * Builds a locale from the bare language code and sets it as the process default. It also
     * writes the locale into this activity's resources, so later string lookups resolve in that
     * language.
     */
    fun applyLanguage(languageCode: String) {
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
