/*
 * Exercises search and the screens it opens through a compose rule bound to MainActivity, with
 * StandInServer started first. search() opens the search screen from the drawer entry and submits
 * from the keyboard. openCard() waits for a result whose text and description both equal the
 * title. openAboutPage() chains the two to reach a page with HTML content. Tests seed comments by
 * posting JSON straight to the server's comments endpoint, and the video test restarts the server
 * with edited data.
 */
package com.garnoro.app

import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchPageTest {
    @get:Rule(order = 0)
    val server = StandInServer()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun str(id: Int) = compose.activity.getString(id)

    /**
     * Waits up to 15 seconds for a node with this text, as the whole text or as a substring.
     */
    private fun waitForText(text: String, substring: Boolean = false) = compose.waitFor(15_000) {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Text fields in tree order. In the comment test, index 0 takes the name and index 1 the
     * comment text.
     */
    private fun field(index: Int): SemanticsNodeInteraction = compose.onAllNodes(hasSetTextAction())[index]

    /** Opens search from the drawer and submits the query from the keyboard. */
    private fun search(query: String) {
        waitForText(str(R.string.menu_search))
        // Clicked through the semantics action, so the drawer entry needs no visible position.
        compose.onNodeWithText(str(R.string.menu_search)).performSemanticsAction(SemanticsActions.OnClick)
        waitForText(str(R.string.search_empty_hint))
        // An empty query types nothing and only presses the IME action.
        if (query.isNotEmpty()) field(0).performTextInput(query)
        field(0).performImeAction()
    }

    /** A result row or an other-videos card: its cover carries the title as description too. */
    private fun card(title: String) = hasText(title) and hasContentDescription(title)

    private fun openCard(title: String) {
        compose.waitFor(15_000) { compose.onAllNodes(card(title)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(card(title)).performClick()
    }

    /** Search finds the stand-in's post and opens it on the page screen. */
    private fun openAboutPage() {
        search("درباره")
        openCard("درباره ما")
        waitForText("این یک صفحه‌ی نمونه با HTML است.", substring = true)
    }

    private fun post(path: String, body: String) = (URL("http://127.0.0.1:${StandInServer.port}/$path").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/json")
        outputStream.use { it.write(body.toByteArray()) }
        // Reading responseCode sends the request and waits for the answer, which must happen
        // before disconnect.
        responseCode.also { disconnect() }
    }

    @Test
    fun blankQuerySearchesNothingAndUnknownWordShowsNoResult() {
        search("")
        // A blank query leaves the empty-search hint in place.
        waitForText(str(R.string.search_empty_hint))
        field(0).performTextInput("zzzz")
        field(0).performImeAction()
        waitForText(str(R.string.search_no_result))
    }

    @Test
    fun searchOpensPageWithContentViewsLikeAndCopy() {
        openAboutPage()
        // The page's view count, as served, must be shown.
        compose.onNodeWithText("10").assertExists()
        // The stand-in counts the like and answers the new total.
        compose.onNodeWithContentDescription("لایک").performClick()
        waitForText("1")
        compose.onNodeWithContentDescription("کپی متن").performClick()
        compose.waitForIdle()
        val clipboard = compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text must begin with the page's title.
        assertEquals(true, clipboard.primaryClip!!.getItemAt(0).text.startsWith("درباره ما"))
        assertEquals("✅ متن کپی شد", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun commentIsAddedFirstAndLikedAndTheFormRefusesMissingName() {
        // Seeds an older comment on post 201 before the page is opened.
        post("wp-json/music/v1/comments", """{"post_id":201,"author_name":"Ali","content":"قدیمی"}""")
        openAboutPage()
        waitForText("قدیمی")
        // No name: the stand-in refuses it and the view model shows its error.
        field(1).performScrollTo().performTextInput("بدون نام")
        compose.onNodeWithText(str(R.string.comments_send)).performScrollTo().performClick()
        waitForText("خطا در ارتباط با سرور")
        // The refused send adds no comment, so only the seeded comment's like button exists.
        assertEquals(1, compose.onAllNodesWithContentDescription(str(R.string.comments_like)).fetchSemanticsNodes().size)

        field(0).performTextInput("Sara")
        compose.onNodeWithText(str(R.string.comments_send)).performScrollTo().performClick()
        waitForText("کامنت شما با موفقیت ارسال شد")
        // Scrolls the comment list into view so both comments have bounds to compare.
        compose.onNode(hasScrollToIndexAction()).performScrollTo()
        // The new comment is listed above the old one, and its like raises its count from the server.
        val top = { text: String -> compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top }
        // A smaller top in root coordinates means higher on the screen.
        assertEquals(true, top("بدون نام") < top("قدیمی"))
        compose.onAllNodesWithContentDescription(str(R.string.comments_like))[0].performClick()
        compose.waitFor(10_000) { compose.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun reachingTheEndOfTheCommentsLoadsTheNextPage() {
        // Seeds 21 comments on post 201, one more than the first page shows.
        for (i in 1..21) post("wp-json/music/v1/comments", """{"post_id":201,"author_name":"u$i","content":"c$i"}""")
        openAboutPage()
        // c21 is on the first page, so the newest comments come first and c1 is left for the
        // second page.
        waitForText("c21")
        val list = compose.onNode(hasScrollToIndexAction()).performScrollTo()
        // Scrolling to index 19 reaches the end of the first page.
        list.performScrollToIndex(19)
        // The 21st comment only exists once the second page has been fetched.
        compose.waitFor(15_000) { runCatching { list.performScrollToIndex(20) }.isSuccess }
        compose.onNodeWithText("c1").assertExists()
    }

    @Test
    fun videoScreenHandsBothDownloadsOnAndAnotherVideoSwitchesIt() {
        // A second video in Echo's category, for the other-videos row.
        server.restartWith { data ->
            data.getJSONArray("posts").run { (0 until length()).map(::getJSONObject) }.first { it.getInt("id") == 102 }.put("video", true)
        }
        search("Echo")
        openCard("Echo")
        // No video decoder here: ExoPlayer is given the stand-in's file and its error shows.
        waitForText(str(R.string.video_error_title))
        waitForText("Kian Shams")
        val screen = compose.onAllNodes(hasScrollToIndexAction())[0]
        screen.performScrollToNode(hasText(str(R.string.video_download_video)))
        compose.onNodeWithText(str(R.string.video_download_video)).performClick()
        compose.onNodeWithText(str(R.string.video_download_audio)).performClick()
        val downloads = shadowOf(compose.activity.getSystemService(DownloadManager::class.java))
        // The two download requests get ids 0 and 1 in click order, video first.
        val (video, audio) = (0L..1L).map { shadowOf(downloads.getRequest(it)) }
        assertEquals(listOf("Echo_1080.mp4", "video/mp4"), listOf(video.title, video.mimeType).map(Any::toString))
        assertEquals(listOf("Echo_320.mp3", "audio/mpeg"), listOf(audio.title, audio.mimeType).map(Any::toString))
        // Both files come from the server's media paths for id 110.
        assertTrue(video.uri.toString().endsWith("media/video/110.mp4") && audio.uri.toString().endsWith("media/audio/110.wav"))
        assertTrue(video.destination.toString().endsWith("Download/GarnoRoDownload/Echo_1080.mp4"))

        screen.performScrollToNode(card("Night Road"))
        openCard("Night Road")
        // The screen now shows Night Road's title, and Echo is among the other videos.
        compose.waitFor(15_000) { compose.onAllNodes(hasText("Night Road") and !hasContentDescription("Night Road")).fetchSemanticsNodes().isNotEmpty() }
        // The other videos load after the switch: scroll again until Echo's card is there.
        compose.waitFor(15_000) { runCatching { screen.performScrollToNode(card("Echo")) }.isSuccess }
    }
}
