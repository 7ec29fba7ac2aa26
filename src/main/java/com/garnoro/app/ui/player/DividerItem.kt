package com.garnoro.app.ui.player

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnoro.app.ui.theme.BastakColors

/**
 * Lazy-list separator. As a LazyItemScope extension it can only be invoked inside a lazy item.
 */
@Composable
fun LazyItemScope.DividerItem(colors: BastakColors) {
    // The hint colour at 20% alpha gives a faint line, and the 8dp vertical padding spaces it from
    // neighbouring items.
    // With no horizontal inset, the divider spans the full width.
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
        color = colors.textHint.copy(alpha = 0.2f)
    )
}
