/*
 * Holds one post's comments as observable state for a screen, with flags for a first-page load, a
 * next-page load and a send, plus one error and one success message. loadComments picks the post
 * and fetches page 1, and loadMoreComments appends the page that currentPage points at. Both move
 * currentPage on and take hasMoreData from each response. addComment and likeComment change the
 * list from the repository's answer, and addComment needs a post already set by loadComments.
 * Every request runs in viewModelScope, so it stops when the ViewModel is cleared.
 */
package com.garnoro.app.ui.components

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnoro.app.data.models.Comment
import com.garnoro.app.data.repository.CommentRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CommentViewModel @Inject constructor(
    private val repository: CommentRepository
) : ViewModel() {

    private val _comments = MutableStateFlow<List<Comment>>(emptyList())
    val comments: StateFlow<List<Comment>> = _comments.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    private val _isSending = MutableStateFlow(false)
    val isSending: StateFlow<Boolean> = _isSending.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _successMessage = MutableStateFlow<String?>(null)
    val successMessage: StateFlow<String?> = _successMessage.asStateFlow()

    /**
     * The next page to request, counting from 1; it moves on by one only after a page succeeds, so
     * a failed page is requested again on the next call.
     */
    private var currentPage = 1
    private var totalPages = 1
    /**
     * Taken from each response's hasMore; while false, both load methods return at once until a
     * refresh or reset sets it back to true.
     */
    private var hasMoreData = true
    /**
     * Stays 0 until loadComments sets a post.
     */
    private var postId: Int = 0

    // The comments load in progress, first page or more, which a refresh cancels.
    private var loadJob: Job? = null


    /**
     * With refresh false, it requests currentPage for the postId passed in, while the stored
     * postId and the page counter keep their values from the last refresh.
     */
    fun loadComments(postId: Int, refresh: Boolean = true) {
        if (refresh) {
            // The load still running (for an earlier post, or a next page) is cancelled, so its
            // page never reaches the refreshed list. Its answer may already wait on the main
            // thread, so it can end after this call.
            loadJob?.cancel()
            this.postId = postId
            currentPage = 1
            hasMoreData = true
            _comments.value = emptyList()
            _error.value = null
        }

        // Skips the request while another first-page load is running, or once the server has
        // reported no further pages. A refresh has cancelled the load before it, so it loads.
        if ((_isLoading.value && !refresh) || !hasMoreData) return

        loadJob = viewModelScope.launch {
            Log.d("COMMENT_VM", "Loading comments postId=$postId page=$currentPage")
            _isLoading.value = true
            try {
                repository.getComments(postId, currentPage)
                    .onSuccess { response ->
                        Log.d("COMMENT_VM", "Comments received: ${response.data.size}")
                        // currentPage == 1 also covers a call without refresh made before any page
                        // has succeeded: if page 1 fails and is retried with refresh false, the
                        // list is replaced, not appended to.
                        if (refresh || currentPage == 1) {
                            _comments.value = response.data
                        } else {
                            _comments.value = _comments.value + response.data
                        }
                        totalPages = response.totalPages
                        hasMoreData = response.hasMore
                        currentPage++
                        _error.value = null
                    }
                    .onFailure { throwable ->
                        _error.value = throwable.message ?: "خطا در دریافت کامنت‌ها"
                    }
            } catch (e: Exception) {
                // Catches exceptions thrown out of getComments itself, as opposed to the failures
                // it reports through onFailure.
                _error.value = e.message ?: "خطا در دریافت کامنت‌ها"
            } finally {
                // Runs on success, failure and cancellation, so the loading flag never stays set.
                _isLoading.value = false
            }
        }
    }


    /**
     * Appends the page at currentPage for the stored postId, and returns with no request while
     * either loading flag is set.
     */
    fun loadMoreComments() {
        if (!hasMoreData || _isLoadingMore.value || _isLoading.value) return

        // Kept in loadJob so that a later refresh cancels this append as well.
        loadJob = viewModelScope.launch {
            _isLoadingMore.value = true
            try {
                repository.getComments(postId, currentPage)
                    .onSuccess { response ->
                        _comments.value = _comments.value + response.data
                        totalPages = response.totalPages
                        hasMoreData = response.hasMore
                        currentPage++
                    }
                    .onFailure { throwable ->
                        _error.value = throwable.message ?: "خطا در دریافت کامنت‌ها"
                    }
            } finally {
                // Clears the flag even when the request throws or the job is cancelled.
                _isLoadingMore.value = false
            }
        }
    }

    // متد برای ارسال کامنت جدید
    fun addComment(authorName: String, content: String, authorEmail: String? = null) {
        // A send made before any load is refused with an error, and no request is made.
        if (postId == 0) {
            _error.value = "شناسه پست معتبر نیست"
            return
        }

        // The send is not kept in loadJob, so a refresh does not cancel it.
        viewModelScope.launch {
            _isSending.value = true
            // Both messages are cleared first, so the screen shows only the outcome of this send.
            _error.value = null
            _successMessage.value = null

            try {
                repository.addComment(
                    postId = postId,
                    authorName = authorName,
                    content = content,
                    authorEmail = authorEmail
                )
                    .onSuccess { newComment ->
                        // اضافه کردن کامنت جدید به ابتدای لیست
                        _comments.value = listOf(newComment) + _comments.value
                        _successMessage.value = "کامنت شما با موفقیت ارسال شد"
                    }
                    .onFailure { throwable ->
                        _error.value = throwable.message ?: "خطا در ارسال کامنت"
                    }

            } catch (e: Exception) {
                _error.value = e.message ?: "خطا در ارسال کامنت"
            } finally {
                _isSending.value = false
            }
        }
    }

    // متد برای لایک کردن یک کامنت
    fun likeComment(commentId: Int) {
        viewModelScope.launch {
            try {
                repository.likeComment(commentId)
                    .onSuccess { response ->
                        _comments.value = _comments.value.map { comment ->
                            val data = response.data
                            // Only the comment whose id matches the response's commentId takes the
                            // returned count; when the response has no data, the list is rebuilt
                            // unchanged.
                            if (data != null && comment.id == data.commentId) {
                                comment.copy(
                                    likes = data.likes,
                                    isLiked = true
                                )
                            } else {
                                comment
                            }
                        }
                    }
                    .onFailure { throwable ->
                        _error.value = throwable.message ?: "خطا در لایک کردن"
                    }
            } catch (e: Exception) {
                _error.value = e.message ?: "خطا در لایک کردن"
            }
        }
    }


    // متد برای پاک کردن پیام‌ها
    fun clearMessages() {
        // The screen calls this once it has shown a message, since each message stays in its flow
        // until it is cleared or replaced.
        _error.value = null
        _successMessage.value = null
    }

    // متد برای ریست کردن صفحه‌بندی
    fun reset() {
        // postId is kept, so after this, addComment still targets the last post and
        // loadMoreComments requests its page 1 into the empty list.
        _comments.value = emptyList()
        _error.value = null
        _successMessage.value = null
        currentPage = 1
        totalPages = 1
        hasMoreData = true
    }
}
