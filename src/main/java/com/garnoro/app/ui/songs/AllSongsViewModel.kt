/*
 * Loads songs a page at a time and exposes them, the total and the loading flags as read-only
 * StateFlows. The first page is requested from init, and later pages only when loadMore is called
 * again.
 */
package com.garnoro.app.ui.songs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnoro.app.data.models.Song
import com.garnoro.app.data.repository.SongRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** All songs, newest first, a page at a time from getNewSongsPaginated. */
@HiltViewModel
class AllSongsViewModel @Inject constructor(
    private val songRepository: SongRepository
) : ViewModel() {

    private val _songs = MutableStateFlow<List<Song>>(emptyList())
    val songs: StateFlow<List<Song>> = _songs

    private val _total = MutableStateFlow(0)
    val total: StateFlow<Int> = _total

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore

    private val _hasMore = MutableStateFlow(true)
    val hasMore: StateFlow<Boolean> = _hasMore

    /**
     * page is the next page to request, starting at 1, and it moves on only after a page brings
     * songs.
     */
    private var page = 1
    private val perPage = 20

    init {
        loadMore()
    }

    fun loadMore() {
        // Returns early while any request is running or once paging has ended, so repeated calls
        // from the screen start at most one request.
        if (_isLoading.value || _isLoadingMore.value || !_hasMore.value) return
        // The first page drives the full-screen flag and later pages drive the footer flag. The
        // finally block clears whichever flag was set.
        val flag = if (page == 1) _isLoading else _isLoadingMore
        flag.value = true
        viewModelScope.launch {
            try {
                val result = songRepository.getNewSongsPaginated(page, perPage)
                _songs.value = _songs.value + result.data
                _total.value = result.total
                // Paging stops on an empty page or once the list holds the server's total.
                _hasMore.value = result.data.isNotEmpty() && _songs.value.size < result.total
                if (result.data.isNotEmpty()) page++
            } finally {
                flag.value = false
            }
        }
    }
}
