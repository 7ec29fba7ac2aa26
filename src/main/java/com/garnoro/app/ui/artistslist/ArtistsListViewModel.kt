/*
 * Loads the artist list once from ArtistRepository and then does searching and paging in memory.
 * loadArtists fills _allArtists, and searchArtists narrows it into _filteredArtists. loadMore
 * copies 20-item slices of the filtered list into _displayedArtists, tracked by currentPage and
 * hasMoreData. Each path that replaces the filtered list first resets currentPage, hasMoreData and
 * the displayed list, then calls loadMore to show the first slice. The UI reads the exposed
 * StateFlows plus two helpers: one groups the displayed items by first letter, the other builds a
 * localized count label.
 */
package com.garnoro.app.ui.artistslist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnoro.app.data.models.Artist
import com.garnoro.app.data.repository.ApiResponse
import com.garnoro.app.data.repository.ArtistRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ArtistsListViewModel @Inject constructor(
    private val repository: ArtistRepository
) : ViewModel() {

    // Current page state
    private var currentPage = 0

    // All artists loaded from server
    private val _allArtists = MutableStateFlow<List<Artist>>(emptyList())
    val allArtists: StateFlow<List<Artist>> = _allArtists

    // Current search query
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery

    // Filtered artists based on search (without pagination)
    private val _filteredArtists = MutableStateFlow<List<Artist>>(emptyList())
    val filteredArtists: StateFlow<List<Artist>> = _filteredArtists

    // Displayed artists (with pagination applied)
    private val _displayedArtists = MutableStateFlow<List<Artist>>(emptyList())
    val displayedArtists: StateFlow<List<Artist>> = _displayedArtists

    // Loading states
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    /**
     * True while a slice append is pending. loadMore sets it before launching its coroutine, so a
     * second call that arrives first returns early.
     */
    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore

    // Error state
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    // Total count of filtered artists
    private val _totalCount = MutableStateFlow(0)
    val totalCount: StateFlow<Int> = _totalCount

    // Page size
    private val pageSize = 20  // Load 20 items at a time for display

    // Has more data to load
    private var hasMoreData = true

    /**
     * Starts the first fetch when the ViewModel is created. A later call to loadArtists repeats
     * the same reset and fetch.
     */
    init {
        loadArtists()
    }

    fun loadArtists() {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            // Resetting paging before the request makes the loadMore call below start at index 0.
            // Without hasMoreData = true, an earlier list that had run out would block it.
            currentPage = 0
            hasMoreData = true
            _displayedArtists.value = emptyList()

            try {
                // Load a large number of artists at once
                val limit = 1000  // Load up to 1000 artists at once

                // The whole list comes from one request capped at 1000 items. No further server
                // requests follow, so paging only slices this list.
                when (val response = repository.getArtists(limit = limit)) {
                    is ApiResponse.Success -> {
                        val artistsList = response.data
                        _allArtists.value = artistsList
                        _totalCount.value = artistsList.size

                        // Start with no search filter applied
                        _filteredArtists.value = artistsList

                        // Now load the first page
                        if (artistsList.isNotEmpty()) {
                            // Runs after _filteredArtists is set, so its first slice comes from
                            // the new list.
                            loadMore()
                        } else {
                            // An empty successful response is reported through error, while
                            // totalCount stays 0.
                            _error.value = "هنرمندی یافت نشد"
                        }
                    }
                    is ApiResponse.Error -> {
                        // On failure every list and the count are cleared, so the UI drops data
                        // from an earlier load.
                        _error.value = response.message
                        _allArtists.value = emptyList()
                        _filteredArtists.value = emptyList()
                        _displayedArtists.value = emptyList()
                        _totalCount.value = 0
                    }
                }
            } catch (e: Exception) {
                // A thrown exception gets the same clearing as ApiResponse.Error, with the
                // exception message appended to a fixed prefix.
                _error.value = "خطا در دریافت اطلاعات: ${e.message}"
                _allArtists.value = emptyList()
                _filteredArtists.value = emptyList()
                _displayedArtists.value = emptyList()
                _totalCount.value = 0
            } finally {
                // Runs on success, error and exception alike, so the loading flag is reset.
                _isLoading.value = false
            }
        }
    }

    /**
     * Search artists by name (client-side filtering)
     */
    fun searchArtists(query: String) {
        _searchQuery.value = query
        // Paging is reset before filtering so loadMore shows the new results from the first slice.
        currentPage = 0
        _displayedArtists.value = emptyList()
        hasMoreData = true

        // Filter the already-loaded artists
        val allArtistsList = _allArtists.value
        // Matching is a case-insensitive substring test on name, e.g. query "ar" keeps "Star" and
        // "ARC". A blank or whitespace-only query keeps the full list.
        val filtered = if (query.isBlank()) {
            allArtistsList
        } else {
            allArtistsList.filter { artist ->
                artist.name.contains(query, ignoreCase = true)
            }
        }

        _filteredArtists.value = filtered
        // totalCount follows the filtered size, not the full list, and getDisplayCount reports it.
        _totalCount.value = filtered.size

        // Load first page of filtered results
        loadMore()
    }

    /**
     * Load more artists for infinite scroll (client-side pagination)
     */
    fun loadMore() {
        // Returns early while a slice is pending or after the last slice, so repeated scroll
        // callbacks don't append duplicates.
        if (_isLoadingMore.value || !hasMoreData) return

        val filtered = _filteredArtists.value
        // Example: with 45 filtered items, page 0 takes 0..20, page 1 takes 20..40 and page 2
        // takes 40..45, after which hasMoreData becomes false.
        val startIndex = currentPage * pageSize
        val endIndex = minOf(startIndex + pageSize, filtered.size)

        // Reached for an empty filtered list or a call past the end. It blocks further calls until
        // a reset sets hasMoreData back to true.
        if (startIndex >= filtered.size) {
            hasMoreData = false
            return
        }

        _isLoadingMore.value = true

        viewModelScope.launch {
            try {
                // Slices the list captured above, so a search that replaces _filteredArtists in
                // the meantime doesn't change which items this call appends.
                val pageItems = filtered.subList(startIndex, endIndex)
                // Appending builds a new list, so the StateFlow emits. currentPage advances only
                // after the slice is added.
                _displayedArtists.value = _displayedArtists.value + pageItems
                currentPage++
                hasMoreData = endIndex < filtered.size
            } catch (e: Exception) {
                // Don't show error for loadMore failure
            } finally {
                _isLoadingMore.value = false
            }
        }
    }

    /**
     * Reset pagination
     */
    fun resetPagination() {
        // Restores the unfiltered list and its count, then shows its first slice. _searchQuery is
        // left as it is.
        currentPage = 0
        _displayedArtists.value = emptyList()
        hasMoreData = true
        _filteredArtists.value = _allArtists.value
        _totalCount.value = _allArtists.value.size
        loadMore()
    }

    /**
     * Clear search and show all loaded artists
     */
    fun clearSearch() {
        _searchQuery.value = ""
        // A blank query makes searchArtists restore the full list and show its first slice.
        searchArtists("")
    }

    /**
     * Get artists grouped by first letter
     */
    fun getArtistsGroupedByAlphabet(): Map<String, List<Artist>> {
        // Groups only the items already displayed, so sections grow as more slices load.
        return _displayedArtists.value
            .groupBy { artist ->
                getFirstLetter(artist.name)
            }
            .toSortedMap { a, b ->
                // Sort Persian letters properly
                comparePersianLetters(a, b)
            }
    }

    private fun comparePersianLetters(a: String, b: String): Int {
        val persianOrder = listOf(
            "آ", "ا", "ب", "پ", "ت", "ث", "ج", "چ", "ح", "خ", "د",
            "ذ", "ر", "ز", "ژ", "س", "ش", "ص", "ض", "ط", "ظ",
            "ع", "غ", "ف", "ق", "ک", "گ", "ل", "م", "ن", "و", "ه", "ی"
        )

        // Letters found in persianOrder sort by their position and come before any other key. The
        // rest, such as Latin letters, digits or the empty key, follow in case-insensitive string
        // order.
        val aIndex = persianOrder.indexOf(a)
        val bIndex = persianOrder.indexOf(b)

        return when {
            aIndex >= 0 && bIndex >= 0 -> aIndex.compareTo(bIndex)
            aIndex >= 0 -> -1
            bIndex >= 0 -> 1
            else -> a.compareTo(b, ignoreCase = true)
        }
    }

    /**
     * A first character in the Unicode range U+0600–U+06FF keeps its form, except that آ is folded
     * into ا, so names starting with either share one section. Any other first character is
     * uppercased, so "b" and "B" group together.
     */
    private fun getFirstLetter(name: String): String {
        // An empty name yields an empty key, which fails the regex and stays empty after
        // uppercase.
        val firstChar = name.firstOrNull()?.toString() ?: ""
        // Handle Persian characters
        return if (firstChar.matches(Regex("[\\u0600-\\u06FF]"))) {
            // Persian/Arabic character
            when (firstChar) {
                "آ" -> "ا"
                else -> firstChar
            }
        } else {
            // Non-Persian character (Latin, numbers, etc.)
            firstChar.uppercase()
        }
    }

    /**
     * Get display count for UI
     */
    fun getDisplayCount(): String {
        // Example: 20 displayed of 45 filtered gives "Showing 20 of 45 artists" in English. A
        // total of 0 gives a no-results text that names the query when one is set.
        val displayed = _displayedArtists.value.size
        val total = _totalCount.value
        // Arabic, Hebrew and Urdu locales also get the Persian text, since isRTLLocale groups them
        // with Persian.
        val isFa = isRTLLocale()

        return when {
            total == 0 -> {
                if (_searchQuery.value.isNotBlank()) {
                    if (isFa) "نتیجه\u200cای برای '${_searchQuery.value}' یافت نشد"
                    else "No results found for '${_searchQuery.value}'"
                } else {
                    if (isFa) "هنرمندی یافت نشد" else "No artists found"
                }
            }
            else -> {
                if (isFa) "نمایش $displayed از $total هنرمند"
                else "Showing $displayed of $total artists"
            }
        }
    }

    /**
     * Check if current locale is RTL
     */
    private fun isRTLLocale(): Boolean {
        // Checks only the language code of the default locale, ignoring region and script.
        val language = Locale.getDefault().language
        return language in listOf("fa", "ar", "he", "ur")
    }
}
