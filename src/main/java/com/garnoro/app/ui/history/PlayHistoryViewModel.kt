/*
 * Keeps the play history list for the UI by collecting the DAO's history flow and publishing a
 * deduplicated copy through StateFlows. Collection starts at construction, and each reload cancels
 * the previous collector so only one stays active. Removal and clearing run DAO writes in
 * viewModelScope.
 */
package com.garnoro.app.ui.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garnoro.app.data.database.PlayHistoryDao
import com.garnoro.app.data.database.PlayHistoryEntity

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PlayHistoryViewModel
    @Inject
    constructor(
        private val historyDao: PlayHistoryDao,
    ) : ViewModel() {
        private val _history = MutableStateFlow<List<PlayHistoryEntity>>(emptyList())
        val history: StateFlow<List<PlayHistoryEntity>> = _history

        private val _isLoading = MutableStateFlow(false)
        val isLoading: StateFlow<Boolean> = _isLoading

        init {
            loadHistory()
        }

        // The one collector of the history; loading again replaces it.
        private var historyJob: Job? = null

        fun loadHistory() {
            historyJob?.cancel()
            // isLoading turns false only on the first emission, so it stays true if the flow never
            // emits.
            historyJob = viewModelScope.launch {
                _isLoading.value = true
                historyDao.getAllHistory().collect { history ->
                    // Keep only the first entry for each song
                    val deduplicated = history.distinctBy { it.songId }
                    _history.value = deduplicated
                    _isLoading.value = false
                }
            }
        }

        fun removeFromHistory(songId: Int) {
            viewModelScope.launch {
                historyDao.removeFromHistory(songId)
                // Runs after the delete finishes, so the new collector starts from the updated
                // table.
                loadHistory()
            }
        }

        fun clearHistory() {
            viewModelScope.launch {
                historyDao.clearAllHistory()
                // Empties the list right away instead of waiting for the collector to emit.
                _history.value = emptyList()
            }
        }
    }
