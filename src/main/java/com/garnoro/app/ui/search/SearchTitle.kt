/*
 * Builds a composable showing the localized search title in bold 18sp text in the theme's
 * onBackground color.
 */
package com.garnoro.app.ui.search

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.garnoro.app.R
import com.garnoro.app.ui.theme.BastakColors

/**
 * The returned lambda captures colors, so a theme change needs a new call.
 */
fun searchTitle(colors: BastakColors): @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.search_title),
        color = colors.onBackground,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}
