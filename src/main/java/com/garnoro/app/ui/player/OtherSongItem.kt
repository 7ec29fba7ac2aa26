/*
 * Renders one entry of the other-songs list as an OtherSongCard, looking the song up by index in
 * items. Each card gets its own ChangeSongAction, so tapping a card switches to that song.
 */
package com.garnoro.app.ui.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garnoro.app.data.models.Song

internal class OtherSongItem(
    private val items: List<Song>,
    private val currentSongState: MutableState<Song>,
    private val viewModel: PlayerViewModel,
    private val isAutoPlayState: MutableState<Boolean>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val song = items[index]
        OtherSongCard(
            song = song,
            isPlaying = song.id == currentSongState.value.id,
            onClick = ChangeSongAction(
                otherSong = song,
                viewModel = viewModel,
                currentSongState = currentSongState,
                isAutoPlayState = isAutoPlayState
            )
        )
    }
}
