/*
 * Builds the data for the home screen: it fetches app settings first, uses their section list and
 * counts to decide which home sections to fetch, then loads those sections plus the drawer
 * categories at the same time. Each section writes its own list and, for most sections, its own
 * loading flag into a StateFlow. The shared `_isLoading` and `_error` flows describe the load as a
 * whole. `_activeSections` must be set before the `shouldShow*` checks run, because they read it.
 * `isDataLoaded` and `loadJob` make sure only one load's results stay in place, and `refresh`
 * resets them to start over.
 */
package com.garnoro.app.ui.home

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnoro.app.data.models.Album
import com.garnoro.app.data.models.AppSettings
import com.garnoro.app.data.models.Artist
import com.garnoro.app.data.models.Category
import com.garnoro.app.data.models.Song
import com.garnoro.app.data.repository.AlbumRepository
import com.garnoro.app.data.repository.ApiResponse
import com.garnoro.app.data.repository.ArtistRepository
import com.garnoro.app.data.repository.SongRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Hilt constructs this ViewModel with the three repositories, and the first load starts from
 * `init`, so the flows begin filling as soon as the instance exists.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val songRepository: SongRepository,
    private val artistRepository: ArtistRepository,
    private val albumRepository: AlbumRepository
) : ViewModel() {

    /**
     * Becomes true only after every section job has been joined. A failure before that point, such
     * as the settings fetch throwing, leaves it false, so the next `loadHomeData` call tries
     * again. `refresh` sets it back to false.
     */
    private var isDataLoaded = false
    /**
     * Holds the coroutine of the current load. The section loaders are launched inside it as
     * children, so cancelling it also cancels them.
     */
    private var loadJob: Job? = null

    private val _newSongs = MutableStateFlow<List<Song>>(emptyList())
    val newSongs: StateFlow<List<Song>> = _newSongs.asStateFlow()

    private val _featuredPosts = MutableStateFlow<List<Song>>(emptyList())
    val featuredPosts: StateFlow<List<Song>> = _featuredPosts.asStateFlow()

    // The featured section's own posts; featuredPosts holds the slider's.
    private val _featured = MutableStateFlow<List<Song>>(emptyList())
    val featured: StateFlow<List<Song>> = _featured.asStateFlow()

    private val _artists = MutableStateFlow<List<Artist>>(emptyList())
    val artists: StateFlow<List<Artist>> = _artists.asStateFlow()

    private val _albums = MutableStateFlow<List<Album>>(emptyList())
    val albums: StateFlow<List<Album>> = _albums.asStateFlow()

    private val _categories = MutableStateFlow<List<Category>>(emptyList())
    val categories: StateFlow<List<Category>> = _categories.asStateFlow()

    /**
     * Stays null until the first load sets either the fetched settings or a default
     * `AppSettings()`.
     */
    private val _settings = MutableStateFlow<AppSettings?>(null)
    val settings: StateFlow<AppSettings?> = _settings.asStateFlow()

    /**
     * Section keys from the settings, such as "slider" or "new_albums". The list is empty before
     * settings arrive, so every `shouldShow*` check returns false until then.
     */
    private val _activeSections = MutableStateFlow<List<String>>(emptyList())
    val activeSections: StateFlow<List<String>> = _activeSections.asStateFlow()

    /**
     * Covers the whole load, including the settings fetch. New songs has no flag of its own, so
     * this flag is the only loading signal for that section.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isLoadingSlider = MutableStateFlow(false)
    val isLoadingSlider: StateFlow<Boolean> = _isLoadingSlider.asStateFlow()

    private val _isLoadingArtists = MutableStateFlow(false)
    val isLoadingArtists: StateFlow<Boolean> = _isLoadingArtists.asStateFlow()

    private val _isLoadingAlbums = MutableStateFlow(false)
    val isLoadingAlbums: StateFlow<Boolean> = _isLoadingAlbums.asStateFlow()

    private val _isLoadingCategories = MutableStateFlow(false)
    val isLoadingCategories: StateFlow<Boolean> = _isLoadingCategories.asStateFlow()

    private val _isLoadingFeatured = MutableStateFlow(false)
    val isLoadingFeatured: StateFlow<Boolean> = _isLoadingFeatured.asStateFlow()

    /**
     * Several loaders write this flow, so when more than one fails the last write wins. It is
     * reset to null at the start of each load.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    init {
        loadHomeData()
    }

    // ========================================
    // HOME LOAD
    // ========================================
    fun loadHomeData() {
        // Makes repeat calls, such as from a recreated screen, do nothing once a full load has
        // finished. Only `refresh` clears this guard.
        if (isDataLoaded) {
            Log.d("BASTAK_HOME_VM", "⏭️ Home data already loaded, skipping")
            return
        }

        // A load still running (a refresh during the first load) is cancelled, so the lists end
        // up as this load fills them.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            Log.d("BASTAK_HOME_VM", "========== LOAD HOME DATA ==========")

            _isLoading.value = true
            _error.value = null

            try {
                // Settings must be read before any section starts, because the counts below and
                // every `shouldShow*` check depend on them.
                val settings = songRepository.getAppSettings()
                Log.d("BASTAK_HOME_VM", "Settings result: $settings")

                if (settings != null) {
                    _settings.value = settings
                    _activeSections.value = settings.home.sections
                    Log.d("BASTAK_HOME_VM", "Active sections: ${settings.home.sections}")
                } else {
                    Log.w("BASTAK_HOME_VM", "⚠️ Settings is null")
                    // A null result falls back to the model's default values, so the home screen
                    // still gets a section list and counts.
                    val defaultSettings = AppSettings()
                    _settings.value = defaultSettings
                    _activeSections.value = defaultSettings.home.sections
                    Log.d("BASTAK_HOME_VM", "Using default home settings")
                }

                // `_settings` was just set on both branches, so the elvis fallback here only
                // satisfies the nullable type.
                val homeConfig = _settings.value?.home ?: AppSettings().home
                // Negative counts from the settings are raised to 0. For example, a `sliderCount`
                // of -3 becomes 0, and `loadSliderPosts(0)` then sets an empty list without
                // calling the repository.
                val sliderCount = homeConfig.sliderCount.coerceAtLeast(0)
                val artistsCount = homeConfig.artistsCount.coerceAtLeast(0)
                val newSongsCount = homeConfig.newSongsCount.coerceAtLeast(0)
                val newAlbumsCount = homeConfig.newAlbumsCount.coerceAtLeast(0)
                val featuredCount = homeConfig.featuredCount.coerceAtLeast(0)

                Log.d(
                    "BASTAK_HOME_VM",
                    """
                    ========================================
                    HOME SETTINGS
                    slider_count   = $sliderCount
                    artists_count  = $artistsCount
                    new_songs_count= $newSongsCount
                    new_albums_count = $newAlbumsCount
                    featured_count = $featuredCount
                    sections       = ${_activeSections.value}
                    ========================================
                    """.trimIndent()
                )

                // Collects the child jobs so the load can wait for every section before marking
                // itself done.
                val jobs = mutableListOf<Job>()

                if (shouldShowSlider()) {
                    Log.d("BASTAK_HOME_VM", "✅ Loading Slider: limit=$sliderCount")
                    // This `launch` runs in the scope of `loadJob`, so each section loads
                    // concurrently with the others, interleaving at suspension points, and is
                    // cancelled along with the parent.
                    jobs.add(launch { loadSliderPosts(sliderCount) })
                } else {
                    Log.d("BASTAK_HOME_VM", "⏭️ Slider disabled")
                }

                if (shouldShowNewSongs()) {
                    Log.d("BASTAK_HOME_VM", "✅ Loading New Songs: limit=$newSongsCount")
                    jobs.add(launch { loadNewSongs(newSongsCount) })
                } else {
                    Log.d("BASTAK_HOME_VM", "⏭️ New Songs disabled")
                }

                if (shouldShowArtists()) {
                    Log.d("BASTAK_HOME_VM", "✅ Loading Artists: limit=$artistsCount")
                    jobs.add(launch { loadArtists(artistsCount) })
                } else {
                    Log.d("BASTAK_HOME_VM", "⏭️ Artists disabled")
                }

                if (shouldShowAlbums()) {
                    Log.d("BASTAK_HOME_VM", "✅ Loading Albums: limit=$newAlbumsCount")
                    jobs.add(launch { loadAlbums(newAlbumsCount) })
                } else {
                    Log.d("BASTAK_HOME_VM", "⏭️ Albums disabled")
                }

                if (shouldShowFeatured()) {
                    Log.d("BASTAK_HOME_VM", "✅ Loading Featured: limit=$featuredCount")
                    jobs.add(launch { loadFeaturedPosts(featuredCount) })
                } else {
                    Log.d("BASTAK_HOME_VM", "⏭️ Featured disabled")
                }

                Log.d("BASTAK_HOME_VM", "✅ Loading Categories for Drawer")
                // Categories are fetched on every load without checking `shouldShowCategories`,
                // because the drawer uses them apart from the home sections.
                jobs.add(launch { loadCategories() })

                // Each loader catches its own exceptions, so a failed section does not stop this
                // join. `isDataLoaded` is still set even when some lists ended up empty.
                jobs.joinAll()

                isDataLoaded = true
                Log.d("BASTAK_HOME_VM", "✅ All home sections loaded")

            } catch (e: Exception) {
                // Failures that reach this catch happen outside the section loaders, mainly in the
                // settings fetch. `isDataLoaded` stays false, so a later call retries the whole
                // load.
                Log.e("BASTAK_HOME_VM", "❌ Home loading error: ${e.message}", e)
                _error.value = "خطا در دریافت اطلاعات: ${e.message}"
            } finally {
                // Runs on success and on failure alike, so the overall spinner never stays on.
                _isLoading.value = false
                Log.d("BASTAK_HOME_VM", "========== HOME LOAD FINISHED ==========")
            }
        }
    }

    // ========================================
    // SLIDER
    // ========================================
    private suspend fun loadSliderPosts(limit: Int) {
        Log.d("BASTAK_HOME_VM", "========== GET SLIDER ==========")
        _isLoadingSlider.value = true

        try {
            if (limit > 0) {
                // The limit goes to the repository, and the result is trimmed again with `take`.
                // For example, with a limit of 5, a list of 8 is cut to 5, while a list of 3 stays
                // at 3.
                val posts = songRepository.getSliderPosts(limit)
                Log.d("BASTAK_HOME_VM", "Slider received: ${posts.size}")

                _featuredPosts.value = posts.take(limit)
                Log.d("BASTAK_HOME_VM", "Slider displayed: ${_featuredPosts.value.size}")
            } else {
                _featuredPosts.value = emptyList()
                Log.d("BASTAK_HOME_VM", "Slider count is 0 -> empty")
            }
        } catch (e: Exception) {
            Log.e("BASTAK_HOME_VM", "❌ Slider error: ${e.message}", e)
            // A slider failure only empties the list and is not reported through `_error`.
            _featuredPosts.value = emptyList()
        } finally {
            _isLoadingSlider.value = false
            Log.d("BASTAK_HOME_VM", "================================")
        }
    }

    // ========================================
    // FEATURED POSTS
    // ========================================
    private suspend fun loadFeaturedPosts(limit: Int) {
        Log.d("BASTAK_HOME_VM", "========== GET FEATURED ==========")
        _isLoadingFeatured.value = true

        try {
            if (limit > 0) {
                // Uses the same `getSliderPosts` call as the slider but writes the result to
                // `_featured`, so the two sections are filled and flagged separately.
                val posts = songRepository.getSliderPosts(limit)
                Log.d("BASTAK_HOME_VM", "Featured received: ${posts.size}")

                _featured.value = posts.take(limit)
                Log.d("BASTAK_HOME_VM", "Featured displayed: ${_featured.value.size}")
            } else {
                _featured.value = emptyList()
                Log.d("BASTAK_HOME_VM", "Featured count is 0 -> empty")
            }
        } catch (e: Exception) {
            Log.e("BASTAK_HOME_VM", "❌ Featured error: ${e.message}", e)
        } finally {
            _isLoadingFeatured.value = false
            Log.d("BASTAK_HOME_VM", "================================")
        }
    }

    // ========================================
    // NEW SONGS
    // ========================================
    private suspend fun loadNewSongs(limit: Int) {
        Log.d("BASTAK_HOME_VM", "========== GET NEW SONGS ==========")

        try {
            if (limit > 0) {
                // `getNewSongs` takes no limit, so the count is applied only here on the client. A
                // limit of 6 against 20 received songs shows the first 6.
                val songs = songRepository.getNewSongs()
                Log.d("BASTAK_HOME_VM", "New songs received: ${songs.size}")
                _newSongs.value = songs.take(limit)
                Log.d("BASTAK_HOME_VM", "New songs displayed: ${_newSongs.value.size}")
            } else {
                _newSongs.value = emptyList()
                Log.d("BASTAK_HOME_VM", "New songs count is 0 -> empty")
            }

        } catch (e: Exception) {
            Log.e("BASTAK_HOME_VM", "❌ New songs error: ${e.message}", e)
            _newSongs.value = emptyList()
            // Unlike the slider, albums and categories loaders, a new-songs failure also sets a
            // user-facing error built from the exception's message.
            _error.value = "خطا در دریافت آهنگ\u200cهای جدید: ${e.message}"
        } finally {
            Log.d("BASTAK_HOME_VM", "====================================")
        }
    }

    // ========================================
    // ARTISTS
    // ========================================
    private suspend fun loadArtists(limit: Int) {
        Log.d("BASTAK_HOME_VM", "========== GET ARTISTS ==========")
        _isLoadingArtists.value = true

        try {
            if (limit > 0) {
                // `getArtists` reports failure as an `ApiResponse.Error` value instead of
                // throwing. That error's message is passed straight to `_error`, and the list is
                // cleared.
                when (val result = artistRepository.getArtists()) {
                    is ApiResponse.Success -> {
                        Log.d("BASTAK_HOME_VM", "Artists received: ${result.data.size}")
                        _artists.value = result.data.take(limit)
                        Log.d("BASTAK_HOME_VM", "Artists displayed: ${_artists.value.size}")
                    }
                    is ApiResponse.Error -> {
                        Log.e("BASTAK_HOME_VM", "❌ Artists error: ${result.message}")
                        _artists.value = emptyList()
                        _error.value = result.message
                    }
                }
            } else {
                _artists.value = emptyList()
                Log.d("BASTAK_HOME_VM", "Artists count is 0 -> empty")
            }
        } catch (e: Exception) {
            // A thrown exception, as opposed to an `ApiResponse.Error`, clears the list without
            // setting `_error`.
            Log.e("BASTAK_HOME_VM", "❌ Artists exception: ${e.message}", e)
            _artists.value = emptyList()
        } finally {
            _isLoadingArtists.value = false
            Log.d("BASTAK_HOME_VM", "================================")
        }
    }

    // ========================================
    // ALBUMS
    // ========================================
    private suspend fun loadAlbums(limit: Int) {
        Log.d("BASTAK_HOME_VM", "========== GET ALBUMS ==========")
        Log.d("BASTAK_HOME_VM", "Requested album limit: $limit")
        _isLoadingAlbums.value = true

        try {
            if (limit > 0) {
                // The limit goes to the repository and is also applied with `take`, so the shown
                // list never exceeds the configured count even if the repository returns more.
                val albums = albumRepository.getAlbums(limit)
                Log.d("BASTAK_HOME_VM", "Albums received: ${albums.size}")

                _albums.value = albums.take(limit)
                Log.d("BASTAK_HOME_VM", "Albums displayed: ${_albums.value.size}")

                // Logs the id and title of each album that is shown, in list order.
                _albums.value.forEachIndexed { index, album ->
                    Log.d("BASTAK_HOME_VM", "Album[$index] id=${album.id}, title=${album.title}")
                }
            } else {
                _albums.value = emptyList()
                Log.d("BASTAK_HOME_VM", "Album count is 0 -> empty")
            }

        } catch (e: Exception) {
            Log.e("BASTAK_HOME_VM", "❌ Albums error: ${e.message}", e)
            _albums.value = emptyList()
        } finally {
            _isLoadingAlbums.value = false
            Log.d("BASTAK_HOME_VM", "================================")
        }
    }

    // ========================================
    // CATEGORIES
    // ========================================
    private suspend fun loadCategories() {
        Log.d("BASTAK_HOME_VM", "========== GET CATEGORIES ==========")
        _isLoadingCategories.value = true

        try {
            // No count from the settings applies here; the full category list is stored.
            val categories = songRepository.getCategories()
            Log.d("BASTAK_HOME_VM", "Categories received: ${categories.size}")
            _categories.value = categories

        } catch (e: Exception) {
            Log.e("BASTAK_HOME_VM", "❌ Categories error: ${e.message}", e)
            _categories.value = emptyList()
        } finally {
            _isLoadingCategories.value = false
            Log.d("BASTAK_HOME_VM", "====================================")
        }
    }

    // ========================================
    // REFRESH
    // ========================================
    fun refresh() {
        Log.d("BASTAK_HOME_VM", "🔄 Refresh requested")
        // Clearing the guard lets `loadHomeData` run again. Any load still in progress is
        // cancelled inside that call.
        isDataLoaded = false
        // Lists are emptied first so the UI shows no stale items while reloading. `_settings` and
        // `_activeSections` keep their old values until the new settings overwrite them.
        _newSongs.value = emptyList()
        _featuredPosts.value = emptyList()
        _featured.value = emptyList()
        _artists.value = emptyList()
        _albums.value = emptyList()
        _categories.value = emptyList()
        loadHomeData()
    }

    // ========================================
    // UI CHECKS
    // ========================================
    fun shouldShowSlider(): Boolean = _activeSections.value.contains("slider")
    /**
     * Each check is an exact, case-sensitive match against the section keys from the settings.
     */
    fun shouldShowNewSongs(): Boolean = _activeSections.value.contains("new_songs")
    fun shouldShowArtists(): Boolean = _activeSections.value.contains("artists")
    /**
     * Albums load when either key is present. For example, sections ["albums"] and ["new_albums"]
     * both return true.
     */
    fun shouldShowAlbums(): Boolean =
        _activeSections.value.contains("new_albums") ||
                _activeSections.value.contains("albums")
    fun shouldShowFeatured(): Boolean = _activeSections.value.contains("featured")
    /**
     * `loadHomeData` never calls this check, since it always loads categories. Only callers such
     * as the UI can use it to hide the section.
     */
    fun shouldShowCategories(): Boolean = _activeSections.value.contains("categories")
}
