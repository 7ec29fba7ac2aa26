/*
 * Backs an artist screen by exposing the artist's stats, a paged song list, loading flags and an
 * error message as read-only StateFlows. loadArtistData must run first: it resets state when the
 * artist changes, looks the artist up in the repository's artist list to build ArtistStats, then
 * fetches the first song page. loadMoreSongs then appends further pages for the same artist,
 * sharing currentPage and currentArtistName with loadArtistData. resetData clears every flow and
 * counter back to its starting value.
 */
package com.garnoro.app.ui.artist

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnoro.app.data.models.Song
import com.garnoro.app.data.repository.ApiResponse
import com.garnoro.app.data.repository.ArtistRepository
import com.garnoro.app.data.repository.ArtistStats
import com.garnoro.app.data.repository.SongRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ArtistViewModel @Inject constructor(
    private val songRepository: SongRepository,
    private val artistRepository: ArtistRepository
) : ViewModel() {

    private val _songs = MutableStateFlow<List<Song>>(emptyList())
    val songs: StateFlow<List<Song>> = _songs

    private val _totalSongs = MutableStateFlow(0)
    val totalSongs: StateFlow<Int> = _totalSongs

    private val _artistStats = MutableStateFlow<ArtistStats?>(null)
    val artistStats: StateFlow<ArtistStats?> = _artistStats

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore

    private val _hasMore = MutableStateFlow(true)
    val hasMore: StateFlow<Boolean> = _hasMore

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    /**
     * Holds the next page to request, not the last one received; loadSongs advances it after each
     * successful fetch.
     */
    private var currentPage = 1
    private val perPage = 20
    /**
     * Starts empty, so the first loadArtistData call always takes the reset branch unless the name
     * passed is itself empty.
     */
    private var currentArtistName = ""

    fun loadArtistData(artistName: String) {
        // Reset if artist changed
        if (currentArtistName != artistName) {
            // Clears the old artist's songs and stats so they never show under the new name.
            // Calling again with the same name skips this reset and keeps the current page.
            currentArtistName = artistName
            currentPage = 1
            _hasMore.value = true
            _songs.value = emptyList()
            _totalSongs.value = 0
            _artistStats.value = null
        }

        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null

            try {
                Log.d("BASTAK_ARTIST_VM", "Loading artist list for stats: $artistName")
                // Requests the artist list with an argument of 1000, then searches it locally
                // rather than calling a single-artist lookup.
                val response = artistRepository.getArtists(1000)
                when (response) {
                    is ApiResponse.Success -> {
                        // Takes the first entry whose name matches ignoring case, so "Artist" and
                        // "artist" resolve to the same stats.
                        val artist = response.data.find {
                            it.name.equals(artistName, ignoreCase = true)
                        }

                        if (artist != null) {
                            // Store stats directly from getArtists() response
                            _artistStats.value = ArtistStats(
                                songCount = artist.songCount,
                                albumCount = artist.albumCount,
                                videoCount = artist.videoCount
                            )

                            Log.d("BASTAK_ARTIST_VM", """
                                ========================================
                                ARTIST STATS FOUND
                                Artist: ${artist.name}
                                ID: ${artist.id}
                                Songs: ${artist.songCount}
                                Albums: ${artist.albumCount}
                                Videos: ${artist.videoCount}
                                ========================================
                                """.trimIndent())
                        } else {
                            Log.e("BASTAK_ARTIST_VM", "Artist not found in getArtists(): $artistName")
                            // Stores a default ArtistStats instead of null, which the empty-result
                            // check in loadSongs reads as the artist not being found.
                            _artistStats.value = ArtistStats()
                        }
                    }
                    is ApiResponse.Error -> {
                        Log.e("BASTAK_ARTIST_VM", "Artist list error: ${response.message}")
                        _artistStats.value = ArtistStats()
                    }
                }

                // Load songs
                loadSongs(artistName)

            } catch (e: Exception) {
                Log.e("BASTAK_ARTIST_VM", "Error loading artist data", e)
                // Sets a localized message that includes the exception text. Loading still stops
                // in the finally block below.
                _error.value = "خطا در دریافت اطلاعات: ${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun loadMoreSongs() {
        // Skips the call while any load is running or after the server reports no further pages,
        // so the same page is never requested twice at once.
        if (_isLoadingMore.value || !_hasMore.value || _isLoading.value) return

        viewModelScope.launch {
            _isLoadingMore.value = true
            try {
                loadSongs(currentArtistName)
            } catch (e: Exception) {
                Log.e("BASTAK_ARTIST_VM", "Error loading more songs", e)
            } finally {
                _isLoadingMore.value = false
            }
        }
    }

    private suspend fun loadSongs(artistName: String) {
        Log.d("BASTAK_ARTIST_VM", "Loading songs: artist=$artistName page=$currentPage")

        val result = songRepository.getArtistSongs(
            artistName = artistName,
            page = currentPage,
            perPage = perPage
        )

        // With perPage 20, page 1 replaces the list with 20 songs, and page 2 appends 20 more for
        // a total of 40.
        if (currentPage == 1) {
            _songs.value = result.data
        } else {
            _songs.value = _songs.value + result.data
        }

        _totalSongs.value = result.total
        // Takes the total and hasMore values from the server as given. loadMoreSongs relies on
        // hasMore to stop paging.
        _hasMore.value = result.hasMore

        // The page counter is advanced inside this log template, so removing or reordering this
        // statement would stop later calls from moving to the next page.
        Log.d("BASTAK_ARTIST_VM", """
            ========================================
            ARTIST SONGS LOADED
            Artist: $artistName
            Page: ${currentPage++}
            Received: ${result.data.size}
            Total: ${result.total}
            HasMore: ${result.hasMore}
            ========================================
            """.trimIndent())

        // Stats are set on every path of loadArtistData; empty ones mean the artist wasn't found.
        if (result.data.isEmpty() && (_artistStats.value ?: ArtistStats()) == ArtistStats()) {
            _error.value = "اطلاعاتی برای این هنرمند یافت نشد"
        }
    }

    /**
     * Unlike the artist-change reset in loadArtistData, this also clears the error and both
     * loading flags, but it does not cancel coroutines that are already running.
     */
    fun resetData() {
        currentPage = 1
        currentArtistName = ""
        _hasMore.value = true
        _songs.value = emptyList()
        _totalSongs.value = 0
        _artistStats.value = null
        _error.value = null
        _isLoading.value = false
        _isLoadingMore.value = false
    }
}
