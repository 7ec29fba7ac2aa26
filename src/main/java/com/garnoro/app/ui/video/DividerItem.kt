/*
 * Draws a thin horizontal rule as a lazy-list item, tinted with the theme's hint text colour at
 * 20% alpha, inset 16 dp on each side, with 16 dp of space above and 12 dp below.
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

// ───────────────────────────────────────────────────────────────
// آیتم جداکننده
// ───────────────────────────────────────────────────────────────
internal class DividerItem(
    private val colors: BastakColors,
) {
    @Composable
    fun LazyItemScope.Content() {
        Spacer(Modifier.height(16.dp))
        Divider(
            modifier  = Modifier.padding(horizontal = 16.dp),
            color     = colors.textHint.copy(alpha = 0.20f),
        )
        Spacer(Modifier.height(12.dp))
    }

    @Composable
    fun LazyItemScope.Divider() {
        Spacer(Modifier.height(16.dp))
        // This call passes arguments, so it resolves to the material3 Divider rather than to this
        // no-argument method of the same name.
        Divider(
            Modifier.padding(horizontal = 16.dp),
            color = colors.textHint.copy(alpha = 0.2f)
        )
        Spacer(Modifier.height(12.dp))
    }
}
