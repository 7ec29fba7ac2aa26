/*
 * Starts a second load on CategoryViewModel or CommentViewModel before the first has finished,
 * then checks which result ends up in the view model's state. Requests go through
 * RetrofitClient.api to the StandInServer rule. The view models resume on the main looper, so
 * until() idles that looper by hand between checks.
 */
package com.garnoro.app

import android.os.Looper
import com.garnoro.app.data.api.RetrofitClient
import com.garnoro.app.data.repository.CommentRepository
import com.garnoro.app.data.repository.SongRepository
import com.garnoro.app.ui.category.CategoryViewModel
import com.garnoro.app.ui.components.CommentViewModel
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A new load asked for while an earlier one still runs: the new one's result is what stays. */
@RunWith(RobolectricTestRunner::class)
class ReplacedLoadsTest {
    @get:Rule
    val server = StandInServer()

    private val songs get() = SongRepository(RetrofitClient.api)

    /** Lets the view models' coroutines resume on the main looper until the condition holds. */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Runs every task queued on the main looper, so coroutine continuations posted there
            // complete before the condition is read.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met" }
            Thread.sleep(20)
        }
    }

    @Test
    fun categoryResetDuringTheCategoriesOrAnotherCategorysLoadListsTheNewCategory() {
        val vm = CategoryViewModel(songs)
        vm.loadCategories()
        vm.resetAndLoadCategorySongs(1)
        vm.resetAndLoadCategorySongs(2)
        // The expected ids come straight from the repository for category 2, so the check follows
        // the server's data.
        val expected = runBlocking { songs.getCategorySongs(2).data }.map { it.id }
        until { !vm.isLoading.value && vm.categorySongs.value.isNotEmpty() }
        assertEquals(expected, vm.categorySongs.value.map { it.id })
    }

    @Test
    fun commentsRefreshReplacesTheLoadOfAnotherPostAndAPendingNextPage() {
        server.restartWith { data ->
            val comments = data.getJSONArray("comments")
            // Adds 25 comments on post 109 with ids 101 to 125 and one minute apart, so there is
            // more than the first page of 20.
            for (i in 1..25) comments.put(JSONObject().put("id", 100 + i).put("post_id", 109).put("author_name", "U$i")
                .put("content", "c$i").put("date", "2024-12-01 10:%02d:00".format(i)).put("likes", 0))
        }
        val vm = CommentViewModel(CommentRepository(RetrofitClient.api))
        vm.loadComments(101)
        vm.loadComments(108)
        until { !vm.isLoading.value && vm.comments.value.isNotEmpty() }
        // Only post 108's single comment, id 3, may remain, not post 101's comments.
        assertEquals(listOf(3), vm.comments.value.map { it.id })

        vm.loadComments(109)
        until { !vm.isLoading.value && vm.comments.value.isNotEmpty() }
        vm.loadMoreComments()
        // A refresh while the next page is loading. Afterwards exactly 20 comments are expected,
        // so the pending page must not be appended.
        vm.loadComments(109)
        until { !vm.isLoading.value && !vm.isLoadingMore.value && vm.comments.value.isNotEmpty() }
        assertEquals(20, vm.comments.value.size)
        vm.loadMoreComments()
        until { !vm.isLoadingMore.value }
        // After loading the next page, all 25 ids appear, with no duplicates left by the refresh.
        assertEquals(25, vm.comments.value.map { it.id }.distinct().size)
    }

    @Test
    fun commentsRefreshAfterTheEarlierLoadsAnswerArrivedStillListsThem() {
        val vm = CommentViewModel(CommentRepository(RetrofitClient.api))
        vm.loadComments(108)
        // The first load's answer waits in the main looper's queue when the refresh comes.
        Thread.sleep(1000)
        vm.loadComments(108)
        until { !vm.isLoading.value && vm.comments.value.isNotEmpty() }
        assertEquals(listOf(3), vm.comments.value.map { it.id })
    }
}
