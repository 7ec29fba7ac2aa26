/*
 * Holds app-wide playback state as read-only state flows that screens observe, while writers push
 * the current song, playing flag, position and duration through setter methods. Skip and back
 * requests are forwarded to whichever player view model is currently attached. clear resets every
 * flow to its initial value and drops that attachment.
 */
package com.garnoro.app.ui.player

import com.garnoro.app.data.models.Song
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object PlaybackManager {
    private val _currentSong = MutableStateFlow<Song?>(null)
    val currentSong: StateFlow<Song?> = _currentSong.asStateFlow()

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    private val _position = MutableStateFlow(0L)
    val position: StateFlow<Long> = _position.asStateFlow()

    private val _duration = MutableStateFlow(0L)
    val duration: StateFlow<Long> = _duration.asStateFlow()

    private var playerViewModel: PlayerViewModel? = null

    fun attachPlayerViewModel(viewModel: PlayerViewModel) {
        playerViewModel = viewModel
    }

    /**
     * Checks identity so that a stale view model detaching late cannot drop a newer one attached
     * after it.
     */
    fun detachPlayerViewModel(viewModel: PlayerViewModel) {
        if (playerViewModel === viewModel) {
            playerViewModel = null
        }
    }

    fun setSong(song: Song) {
        _currentSong.value = song
    }

    fun updateSong(song: Song) {
        _currentSong.value = song
    }

    fun currentSongValue(): Song? {
        return _currentSong.value
    }

    fun play() {
        _isPlaying.value = true
    }

    fun pause() {
        _isPlaying.value = false
    }

    fun toggle() {
        _isPlaying.value = !_isPlaying.value
    }

    fun setPlaying(value: Boolean) {
        _isPlaying.value = value
    }

    fun isCurrentlyPlaying(): Boolean {
        return _isPlaying.value
    }

    /**
     * Negative values are stored as zero, so -500 becomes 0, matching how duration is clamped
     * below.
     */
    fun updatePosition(value: Long) {
        _position.value = value.coerceAtLeast(0L)
    }

    fun updateDuration(value: Long) {
        _duration.value = value.coerceAtLeast(0L)
    }

    fun next() {
        playerViewModel?.next()
    }

    fun previous() {
        playerViewModel?.previous()
    }

    fun clear() {
        _currentSong.value = null
        _isPlaying.value = false
        _position.value = 0L
        _duration.value = 0L
        // With no view model attached, next and previous do nothing until attachPlayerViewModel is
        // called again.
        playerViewModel = null
    }
}
