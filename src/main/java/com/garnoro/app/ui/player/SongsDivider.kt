package com.garnoro.app.ui.player

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnoro.app.ui.theme.BastakColors

private class SongsDivider(
    private val colors: BastakColors,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Uses the same skip rule as the other item lambdas: nothing is re-emitted when the flags
        // match and skipping is allowed.
        if (changed.and(0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            HorizontalDivider(
                modifier = Modifier.Companion
                    .padding(vertical = 8.0f.dp),
                color = colors.textHint.copy(0.2f),
            )
        }
    }
}
