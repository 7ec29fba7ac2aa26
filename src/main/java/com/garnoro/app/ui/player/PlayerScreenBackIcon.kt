/*
 * Draws the outlined back arrow in the theme's onBackground colour, with a localized content
 * description for screen readers.
 */
package com.garnoro.app.ui.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.garnoro.app.R
import com.garnoro.app.ui.theme.BastakColors

internal class PlayerScreenBackIcon(private val colors: BastakColors) {

    @Composable
    operator fun invoke() {
        // The auto-mirrored vector flips under a right-to-left layout direction, so the arrow
        // points toward the leading edge.
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
            contentDescription = stringResource(R.string.player_back),
            tint = colors.onBackground,
        )
    }
}
