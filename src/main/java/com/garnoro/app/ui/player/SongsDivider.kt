/*
 * Draws a horizontal divider in a lazy list item with 8 dp of padding above and below, tinted with
 * the theme's hint text color at 20% alpha.
 */
package com.garnoro.app.ui.player

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnoro.app.ui.theme.BastakColors

@Composable
fun LazyItemScope.SongsDivider(colors: BastakColors) {
    HorizontalDivider(
        modifier = Modifier
            .padding(vertical = 8.dp),
        color = colors.textHint.copy(0.2f),
    )
}
