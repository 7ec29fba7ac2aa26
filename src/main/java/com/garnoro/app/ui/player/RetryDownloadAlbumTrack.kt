/*
 * Reruns a track download as a no-argument function by calling the view model's download method.
 */
package com.garnoro.app.ui.player

import com.garnoro.app.data.models.AlbumTrack

class RetryDownloadAlbumTrack(
    val viewModel: PlayerViewModel,
    val track: AlbumTrack
) : () -> Unit {
    override operator fun invoke() { viewModel.downloadAlbumTrack(track) }
}
