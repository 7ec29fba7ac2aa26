/*
 * Wraps a track download as a no-argument function for use as a click action.
 */
package com.garnoro.app.ui.player

import com.garnoro.app.data.models.AlbumTrack

class DownloadAlbumTrack(
    val viewModel: PlayerViewModel,
    val track: AlbumTrack
) : () -> Unit {
    override operator fun invoke() { viewModel.downloadAlbumTrack(track) }
}
