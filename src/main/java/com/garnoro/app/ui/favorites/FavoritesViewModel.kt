/*
 * Keeps the favorites list in a StateFlow fed by a coroutine that collects the DAO's favorites
 * stream, and forwards add, remove and clear requests to the DAO on viewModelScope. Writes never
 * touch the list directly, so it changes only when the DAO stream emits.
 */
package com.garnoro.app.ui.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnoro.app.data.database.FavoriteDao
import com.garnoro.app.data.database.FavoriteSong
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class FavoritesViewModel @Inject constructor(
    private val favoriteDao: FavoriteDao
) : ViewModel() {

    /**
     * Starts empty, so the UI sees no favorites until the DAO's first emission.
     */
    private val _favorites = MutableStateFlow<List<FavoriteSong>>(emptyList())
    val favorites: StateFlow<List<FavoriteSong>> = _favorites

    init {
        loadFavorites()
    }

    fun loadFavorites() {
        viewModelScope.launch {
            favoriteDao.getAllFavorites().collect { songs ->
                _favorites.value = songs
            }
        }
    }

    fun addFavorite(song: FavoriteSong) {
        viewModelScope.launch {
            favoriteDao.addFavorite(song)
        }
    }

    fun removeFavorite(songId: Int) {
        viewModelScope.launch {
            favoriteDao.removeFavoriteById(songId)
        }
    }

    /**
     * Reads a snapshot of the list, so favorites the stream has not yet emitted are not removed.
     */
    fun clearAllFavorites() {
        viewModelScope.launch {
            // Removes each currently loaded favorite one by one
            _favorites.value.forEach {
                favoriteDao.removeFavoriteById(it.songId)
            }
        }
    }
}
