/*
 * Draws the 32 dp skip-previous icon as the counterpart of the next icon. It reads the album list
 * and the current index from state, and dims to the hint colour when no earlier track exists.
 */
package com.garnoro.app.ui.player

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garnoro.app.R
import com.garnoro.app.data.models.AlbumTrack
import com.garnoro.app.ui.theme.BastakColors

private class PlayerScreenPreviousIcon(
    private val colors: BastakColors,
    private val albumTracksState: State<List<AlbumTrack>>,
    private val currentTrackIndexState: State<Int>,
) {

    @Composable
    operator fun invoke() {
        val description = stringResource(R.string.player_previous)
        // Index 0, any negative index, or an empty list dims the icon. For example, index 1 in a
        // non-empty list stays in onBackground.
        val tint = if (albumTracksState.value.isEmpty() || currentTrackIndexState.value <= 0) {
            colors.textHint
        } else {
            colors.onBackground
        }
        Icon(
            imageVector = Icons.Outlined.SkipPrevious,
            contentDescription = description,
            modifier = Modifier.size(32.dp),
            tint = tint,
        )
    }
}
