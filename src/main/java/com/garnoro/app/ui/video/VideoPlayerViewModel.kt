package com.garnoro.app.ui.video

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnoro.app.data.models.Song
import com.garnoro.app.data.repository.SongRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for VideoPlayerScreen.
 * Handles "Other Videos" loading and video likes.
 */
@HiltViewModel
class VideoPlayerViewModel @Inject constructor(
    private val repository: SongRepository
) : ViewModel() {

    private val _otherVideos = MutableStateFlow<List<Song>>(emptyList())
    val otherVideos: StateFlow<List<Song>> = _otherVideos.asStateFlow()

    private val _isLoadingVideos = MutableStateFlow(false)
    val isLoadingVideos: StateFlow<Boolean> = _isLoadingVideos.asStateFlow()

    private var videosJob: Job? = null

    /**
     * Fetches other videos from the repository.
     */
    fun loadOtherVideos(song: Song) {
        // The load still running for an earlier song is cancelled, so only this song's videos
        // are shown.
        videosJob?.cancel()
        videosJob = viewModelScope.launch {
            _isLoadingVideos.value = true
            try {
                val videos = repository.getOtherVideos(song)
                _otherVideos.value = videos
            } catch (e: Exception) {
                // A failed fetch empties the list instead of leaving videos from an earlier song.
                _otherVideos.value = emptyList()
            } finally {
                // Runs on success, failure and cancellation, so this coroutine never leaves the
                // flag true.
                _isLoadingVideos.value = false
            }
        }
    }

    /**
     * Sends a like for the given song and passes the non-null result to the callback.
     */
    fun toggleLike(songId: Int, onResult: (Int) -> Unit) {
        viewModelScope.launch {
            try {
                // Always passes true, whatever the current like state.
                val newCount = repository.trackLike(songId, true)
                // onResult runs only with a non-null result; nulls and exceptions are only logged.
                if (newCount != null) {
                    onResult(newCount)
                } else {
                    Log.e("BASTAK_VIDEO_VM", "Like response was null")
                }
            } catch (e: Exception) {
                Log.e("BASTAK_VIDEO_VM", "Error toggling like: ${e.message}")
            }
        }
    }
}
