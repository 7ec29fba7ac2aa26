/*
 * Tears down an ExoPlayer when a Compose disposable effect ends, first toggling MusicService
 * playback.
 */
package com.garnoro.app.ui.video

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.garnoro.app.ui.player.MusicService

internal class PlayerDisposer(
    private val exoPlayer: ExoPlayer,
    private val listener: Player.Listener
) : DisposableEffectResult {
    override fun dispose() {
        // Failures here are swallowed so that listener removal and release still run.
        try {
            MusicService.togglePlay()
        } catch (_: Exception) { }
        exoPlayer.removeListener(listener)
        exoPlayer.release()
    }
}
