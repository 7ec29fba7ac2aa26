/*
 * Draws the settings screen title as bold 18sp text from a string resource, in the theme's
 * onBackground colour; SettingsTopBarContent shows it as its title.
 */
package com.garnoro.app.ui.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.garnoro.app.R
import com.garnoro.app.ui.theme.BastakColors

@Composable
internal fun SettingsTitleContent(colors: BastakColors) {
    Text(text = stringResource(R.string.settings_title), color = colors.onBackground, fontSize = 18.sp, fontWeight = FontWeight.Bold)
}
