/*
 * Holds the category list and a paged song list for one category as StateFlows for the UI.
 * loadCategories fetches categories and app settings, then keeps only those the backend allows and
 * whose names are not in a fixed hidden set. resetAndLoadCategorySongs starts a category from page
 * 1, and loadMoreCategorySongs appends further pages of perPage songs while hasMore is true. Both
 * paths share _isLoading, which is true during a category load and during a first-page song load.
 */
package com.garnoro.app.ui.category

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnoro.app.data.models.Category
import com.garnoro.app.data.models.Song
import com.garnoro.app.data.repository.SongRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CategoryViewModel @Inject constructor(
    private val songRepository: SongRepository
) : ViewModel() {

    private val _categories = MutableStateFlow<List<Category>>(emptyList())
    val categories: StateFlow<List<Category>> = _categories.asStateFlow()
    private val _categorySongs = MutableStateFlow<List<Song>>(emptyList())
    val categorySongs: StateFlow<List<Song>> = _categorySongs.asStateFlow()
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()
    private val _hasMore = MutableStateFlow(true)
    val hasMore: StateFlow<Boolean> = _hasMore.asStateFlow()
    /**
     * The 1-based page to request next, which advances only when a page returns songs.
     */
    private var currentPage = 1
    private val perPage = 20
    private var currentCategoryId: Int? = null
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * A category whose name exactly equals an entry is removed even when the backend allows its
     * ID.
     */
    private val hiddenCategories = setOf(
        "فیلم",
        "ویژه ها",
        "موزیک بی کلام",
        "آکورد",
        "آهنگ‌ها",
        "آلبوم‌ها"
    )

    fun loadCategories() {
        // This check runs at the call, before the coroutine starts. It sees the same flag a
        // first-page song load sets, so a categories request made during that song load returns
        // without fetching.
        if (_isLoading.value) {
            Log.d("BASTAK_CATEGORY_VM", "⏭️ Categories already loading")
            return
        }

        viewModelScope.launch {
            try {
                Log.d("BASTAK_CATEGORY_VM", "========================================")
                Log.d("BASTAK_CATEGORY_VM", "========== LOAD CATEGORIES ==========")

                _isLoading.value = true
                _error.value = null

                val apiCategories = songRepository.getCategories()
                Log.d("BASTAK_CATEGORY_VM", "📥 API categories count = ${apiCategories.size}")
                Log.d(
                    "BASTAK_CATEGORY_VM",
                    "📥 API categories = ${apiCategories.map { "${it.id}:${it.name}" }}"
                )

                val appSettings = songRepository.getAppSettings()
                Log.d("BASTAK_CATEGORY_VM", "⚙️ Settings received = ${appSettings != null}")

                // A null at any step (settings, home or its categories) gives an empty set, which
                // the filter below treats as allowing every category.
                val allowedIds =
                    appSettings?.home?.categories?.toSet() ?: emptySet()

                Log.d("BASTAK_CATEGORY_VM", "⚙️ Backend category IDs = $allowedIds")

                // For example, with API IDs 1, 2 and 3, allowedIds {1, 3}, and category 3's name
                // in hiddenCategories, only category 1 remains.
                val finalCategories = apiCategories.filter { category ->
                    val allowedByBackend =
                        allowedIds.isEmpty() || category.id in allowedIds

                    val hidden =
                        hiddenCategories.contains(category.name)

                    allowedByBackend && !hidden
                }

                _categories.value = finalCategories

                Log.d(
                    "BASTAK_CATEGORY_VM",
                    "📊 Final categories count = ${finalCategories.size}"
                )
                Log.d(
                    "BASTAK_CATEGORY_VM",
                    "📊 Final categories = ${finalCategories.map { "${it.id}:${it.name}" }}"
                )

                Log.d("BASTAK_CATEGORY_VM", "========================================")

            } catch (e: Exception) {
                Log.e("BASTAK_CATEGORY_VM", "❌ Categories error: ${e.message}", e)
                // On failure the previous list is cleared rather than kept.
                _categories.value = emptyList()
                _error.value = "خطا در دریافت دسته‌بندی‌ها: ${e.message}"
            } finally {
                _isLoading.value = false
                Log.d("BASTAK_CATEGORY_VM", "========== CATEGORIES LOAD FINISHED ==========")
            }
        }
    }

    /**
     * Clears the error before loading. loadCategorySongs, called with reset = true, also cancels
     * the songs load in progress.
     */
    fun resetAndLoadCategorySongs(categoryId: Int) {
        currentPage = 1
        currentCategoryId = categoryId
        _categorySongs.value = emptyList()
        _hasMore.value = true
        _error.value = null

        loadCategorySongs(categoryId, reset = true)
    }

    // The songs load in progress, which a reset cancels.
    private var songsJob: Job? = null

    fun loadCategorySongs(categoryId: Int, reset: Boolean = false) {
        // The reset is applied synchronously, before the guard in the coroutine reads _hasMore.
        // It first cancels the songs load in progress (of this or another category), so that
        // load's songs never reach the new list.
        if (reset) {
            songsJob?.cancel()
            currentPage = 1
            _categorySongs.value = emptyList()
            _hasMore.value = true
        }

        songsJob = viewModelScope.launch {
            // This check runs inside the coroutine, not at the call. It also shares _isLoading
            // with loadCategories, so a category load in progress makes a next-page request return
            // without fetching anything; a reset loads all the same.
            if (!reset && (_isLoading.value || _isLoadingMore.value) || !_hasMore.value) {
                return@launch
            }

            // The first page drives _isLoading, and later pages drive _isLoadingMore, so the UI
            // can tell a full load from appending.
            if (currentPage == 1) {
                _isLoading.value = true
            } else {
                _isLoadingMore.value = true
            }

            _error.value = null

            try {
                val result = songRepository.getCategorySongs(
                    categoryId = categoryId,
                    page = currentPage,
                    perPage = perPage
                )

                val songs = result.data
                val total = result.total

                Log.d(
                    "BASTAK_CATEGORY_VM",
                    "📥 Category $categoryId page=$currentPage received=${songs.size} total=$total"
                )

                // The first page replaces the list, and each later page is appended to it.
                if (currentPage == 1) {
                    _categorySongs.value = songs
                } else {
                    _categorySongs.value = _categorySongs.value + songs
                }

                // With total = 45 and perPage = 20, the list holds 20 after page 1 and 40 after
                // page 2, so hasMore stays true. Page 3 brings 5, making 45, so it turns false. An
                // empty page also ends paging, even when the list is below total.
                _hasMore.value = songs.isNotEmpty() && _categorySongs.value.size < total

                // When a request fails, currentPage is not advanced, so the next call asks for the
                // same page again.
                if (songs.isNotEmpty()) {
                    currentPage++
                }

                // This is shown only when nothing has been loaded at all, for example when the
                // first page comes back empty.
                if (_categorySongs.value.isEmpty()) {
                    _error.value = "هیچ آهنگی یافت نشد"
                }

            } catch (e: Exception) {
                Log.e("BASTAK_CATEGORY_VM", "❌ Category songs error: ${e.message}", e)
                // On failure, songs already loaded and the value of _hasMore are left as they
                // were.
                _error.value = "خطا در دریافت اطلاعات: ${e.message}"
            } finally {
                // Both flags are cleared whichever page was requested, because the finally block
                // does not check which one was set.
                _isLoading.value = false
                _isLoadingMore.value = false
            }
        }
    }

    fun loadMoreCategorySongs(categoryId: Int) {
        // This check at the call avoids launching a coroutine only for it to return at once, since
        // the coroutine repeats a similar check itself.
        if (_hasMore.value && !_isLoading.value && !_isLoadingMore.value) {
            loadCategorySongs(categoryId, reset = false)
        }
    }
}
