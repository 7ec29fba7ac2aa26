/*
 * Wraps the back-arrow icon in a clickable icon button; a tap calls the onBack callback given at
 * construction.
 */
package com.garnoro.app.ui.player

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

import com.garnoro.app.ui.theme.BastakColors

internal class PlayerScreenBackButton(
    private val onBack: () -> Unit,
    private val colors: BastakColors,
) {

    @Composable
    operator fun invoke() {
        IconButton(onClick = onBack) {
            PlayerScreenBackIcon(colors)()
        }
    }
}
