/*
 * Renders the lyrics text as a single lazy-list item, falling back to a localized no-lyrics
 * message when cleanLyrics is null.
 */
package com.garnoro.app.ui.player

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnoro.app.R
import com.garnoro.app.ui.theme.BastakColors

internal class PlayerScreenLyricsItem(
    private val cleanLyrics: String?,
    private val colors: BastakColors,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Only null triggers the fallback; an empty string is shown as it is, leaving a blank
        // item.
        val text = cleanLyrics ?: stringResource(R.string.player_no_lyrics)
        // A 26 sp line height on a 15 sp font gives about 11 sp of extra space between lines.
        Text(
            text = text,
            modifier = Modifier.padding(vertical = 4.dp),
            color = colors.textSecondary,
            fontSize = 15.sp,
            lineHeight = 26.sp,
        )
    }
}
