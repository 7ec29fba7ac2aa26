/*
 * Shows the heart icon for the like toggle at a fixed 24 dp. It is filled and amber when
 * isLikedState is true, and outlined in the secondary text colour otherwise.
 */
package com.garnoro.app.ui.player

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garnoro.app.R
import com.garnoro.app.ui.theme.BastakColors
import com.garnoro.app.ui.theme.amber

private class PlayerScreenLikeIcon(
    private val colors: BastakColors,
    private val isLikedState: State<Boolean>,
) {

    @Composable
    operator fun invoke() {
        val vector = if (isLikedState.value) Icons.Rounded.Favorite else Icons.Outlined.FavoriteBorder
        // Unlike the bookmark icon, one description serves both states, so the accessible text
        // does not change when the liked state flips.
        val description = stringResource(R.string.player_like)
        val tint = if (isLikedState.value) amber else colors.textSecondary
        Icon(
            imageVector = vector,
            contentDescription = description,
            modifier = Modifier.size(24.dp),
            tint = tint,
        )
    }
}
