package com.garnoro.app.ui.player

import android.util.Log

import com.garnoro.app.data.models.AlbumTrack

/**
 * Click handler for an album track: selects the track in the player.
 */
class TrackClick(
    val index: Int,
    val track: AlbumTrack,
    val viewModel: PlayerViewModel
) : () -> Unit {
    override operator fun invoke() {
        Log.d("BASTAK_PLAYER", "🎵 TRACK CLICK: [$index] ${track.songName}")
        // Selects by position, so index must match this track's place in the player's list.
        viewModel.selectTrack(index)
    }
}
