/*
 * Loads one page by id from the repository and exposes its content, a loading flag, an error
 * message and the like count as state flows. loadPage and toggleLike each launch in
 * viewModelScope, so their work ends when the view model is cleared. Both write the like count: a
 * load seeds it from the page, and a like overwrites it with the count the repository returns.
 */
package com.garnoro.app.ui.page

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnoro.app.data.models.PageContent
import com.garnoro.app.data.repository.SongRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PageViewModel @Inject constructor(
    private val repository: SongRepository
) : ViewModel() {

    private val _page = MutableStateFlow<PageContent?>(null)
    val page: StateFlow<PageContent?> = _page

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    private val _likesCount = MutableStateFlow(0)
    val likesCount: StateFlow<Int> = _likesCount

    fun loadPage(id: Int) {
        viewModelScope.launch {
            try {
                _isLoading.value = true
                _error.value = null
                val content = repository.getPageById(id)
                _page.value = content
                // When no page is found, page becomes null but the like count keeps its previous
                // value rather than resetting to zero.
                if (content != null) {
                    _likesCount.value = content.likes
                }
                if (content == null) {
                    _error.value = "\u0635\u0641\u062d\u0647 \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f"
                }
            } catch (e: Exception) {
                Log.e("BASTAK_PAGE_VM", e.message ?: "", e)
                _error.value = e.message
                    ?: "\u062e\u0637\u0627\u06cc \u0646\u0627\u0634\u0646\u0627\u062e\u062a\u0647"
            } finally {
                // Runs after success, failure or cancellation, so the loading flag never stays
                // true.
                _isLoading.value = false
            }
        }
    }

    fun toggleLike(pageId: Int, onResult: (Int) -> Unit) {
        viewModelScope.launch {
            try {
                val newCount = repository.trackLike(pageId, true)
                // A null count leaves the flow unchanged, and onResult is not called.
                if (newCount != null) {
                    _likesCount.value = newCount
                    onResult(newCount)
                }
            } catch (e: Exception) {
                Log.e("BASTAK_PAGE_VM", "Like error: ${e.message}")
            }
        }
    }
}
