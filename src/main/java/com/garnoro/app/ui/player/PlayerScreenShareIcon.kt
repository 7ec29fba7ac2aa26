/*
 * Draws the outlined share icon in the secondary text colour with a localized description; it
 * reads no state, so it looks the same on every composition.
 */
package com.garnoro.app.ui.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.garnoro.app.R
import com.garnoro.app.ui.theme.BastakColors

private class PlayerScreenShareIcon(private val colors: BastakColors) {

    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Outlined.Share,
            contentDescription = stringResource(R.string.player_share),
            tint = colors.textSecondary,
        )
    }
}
