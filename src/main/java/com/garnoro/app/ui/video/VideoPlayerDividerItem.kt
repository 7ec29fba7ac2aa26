/*
 * Draws a faint horizontal separator as a lazy-list item, with 20dp of space above, an inset
 * divider, then 12dp below.
 */
package com.garnoro.app.ui.video

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnoro.app.ui.theme.BastakColors

internal class VideoPlayerDividerItem(
    private val colors: BastakColors
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Spacer(Modifier.height(20.dp))
        // The color is the theme's hint color at 20% alpha, so the line follows theme changes
        // while staying faint.
        Divider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = colors.textHint.copy(alpha = 0.2f)
        )
        Spacer(Modifier.height(12.dp))
    }
}
