/*
 * Holds search screen state as read-only flows backed by private mutable ones: query, results,
 * loading, empty and error. updateQuery only stores the text, and an empty text clears the
 * results. search() trims the stored query and runs the repository lookup in the view model scope.
 * Each new search cancels the previous job, so results from older queries are dropped.
 */
package com.garnoro.app.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnoro.app.data.repository.SongRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val repository: SongRepository
) : ViewModel() {

    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query

    private val _results = MutableStateFlow<List<com.garnoro.app.data.models.Song>>(emptyList())
    val results: StateFlow<List<com.garnoro.app.data.models.Song>> = _results

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _isEmpty = MutableStateFlow(false)
    val isEmpty: StateFlow<Boolean> = _isEmpty

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    /**
     * Kept so that a newer search or a cleared query can cancel the lookup still running.
     */
    private var searchJob: Job? = null

    fun updateQuery(newQuery: String) {
        _query.value = newQuery
        if (newQuery.isEmpty()) {
            // A search still running is cancelled, so its results never come back under the empty
            // query.
            searchJob?.cancel()
            _results.value = emptyList()
            _isEmpty.value = false
            _error.value = null
        }
    }

    // بدون debounce
    fun search() {
        val q = _query.value.trim()
        // A blank query such as "   " trims to empty, so no request is sent and the results are
        // cleared.
        if (q.isEmpty()) {
            _results.value = emptyList()
            _isEmpty.value = false
            return
        }

        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            _isEmpty.value = false

            try {
                val results = repository.searchSongs(q)
                _results.value = results
                // Empty is flagged only when a call succeeds with no songs, never on error.
                _isEmpty.value = results.isEmpty()
            } catch (e: Exception) {
                _error.value = "خطا در جستجو: ${e.message}"
                _results.value = emptyList()
            } finally {
                // Runs whether the lookup returns or throws.
                _isLoading.value = false
            }
        }
    }
}
