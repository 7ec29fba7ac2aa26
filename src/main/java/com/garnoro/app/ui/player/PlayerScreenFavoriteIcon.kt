/*
 * Shows the bookmark icon for the favourite toggle. One Boolean state picks the filled or outlined
 * vector, the remove or add description, and an amber or secondary tint. Reading
 * isFavoriteState.value during composition makes a change to that state recompose the icon.
 */
package com.garnoro.app.ui.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material.icons.rounded.Bookmark
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

import com.garnoro.app.R
import com.garnoro.app.ui.theme.BastakColors
import com.garnoro.app.ui.theme.amber

private class PlayerScreenFavoriteIcon(
    private val colors: BastakColors,
    private val isFavoriteState: State<Boolean>,
) {

    @Composable
    operator fun invoke() {
        val vector = if (isFavoriteState.value) Icons.Rounded.Bookmark else Icons.Outlined.BookmarkBorder
        // The description names the action a tap would take: remove when already a favourite, add
        // otherwise.
        val description = if (isFavoriteState.value) {
            stringResource(R.string.player_favorite_remove)
        } else {
            stringResource(R.string.player_favorite_add)
        }
        Icon(
            imageVector = vector,
            contentDescription = description,
            tint = if (isFavoriteState.value) amber else colors.textSecondary,
        )
    }
}
