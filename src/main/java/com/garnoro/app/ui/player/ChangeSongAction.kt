/*
 * Click handler bound to one song; as a () -> Unit it can be passed as an onClick, and it logs the
 * title and passes that song, the view model and both shared states to changeSong.
 */
package com.garnoro.app.ui.player

import android.util.Log
import androidx.compose.runtime.MutableState
import com.garnoro.app.data.models.Song

internal class ChangeSongAction(
    private val otherSong: Song,
    private val viewModel: PlayerViewModel,
    private val currentSongState: MutableState<Song>,
    private val isAutoPlayState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        Log.d(
            "BASTAK_PLAYER",
            "🎵 OTHER SONG CLICK: ${otherSong.songTitle}"
        )
        changeSong(
            viewModel = viewModel,
            currentSongState = currentSongState,
            isAutoPlayState = isAutoPlayState,
            song = otherSong
        )
    }
}
