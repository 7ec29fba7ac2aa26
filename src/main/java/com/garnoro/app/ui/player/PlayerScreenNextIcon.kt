/*
 * Draws the 32 dp skip-next icon and dims it to the hint colour when no later track exists. The
 * album list and the current index are both read from Compose state, so a change to either one
 * recomputes the tint.
 */
package com.garnoro.app.ui.player

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SkipNext
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garnoro.app.R
import com.garnoro.app.data.models.AlbumTrack
import com.garnoro.app.ui.theme.BastakColors

private class PlayerScreenNextIcon(
    private val colors: BastakColors,
    private val albumTracksState: State<List<AlbumTrack>>,
    private val currentTrackIndexState: State<Int>,
) {

    @Composable
    operator fun invoke() {
        val description = stringResource(R.string.player_next)
        // Dims when the list is empty or the index is at or past lastIndex. For example, with
        // three tracks lastIndex is 2, so index 2 dims and index 1 stays in onBackground.
        val tint = if (
            albumTracksState.value.isEmpty() ||
            currentTrackIndexState.value >= albumTracksState.value.lastIndex
        ) {
            colors.textHint
        } else {
            colors.onBackground
        }
        Icon(
            imageVector = Icons.Outlined.SkipNext,
            contentDescription = description,
            modifier = Modifier.size(32.dp),
            tint = tint,
        )
    }
}
