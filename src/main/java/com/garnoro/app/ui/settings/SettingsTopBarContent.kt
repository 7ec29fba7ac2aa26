/*
 * Puts SettingsTitleContent in a Material 3 TopAppBar whose container colour is the theme's
 * background, so the bar and the title share one palette.
 */
package com.garnoro.app.ui.settings

import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import com.garnoro.app.ui.theme.BastakColors

@Composable
internal fun SettingsTopBarContent(colors: BastakColors) {
    TopAppBar(title = { SettingsTitleContent(colors) }, colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.background))
}
