/*
 * Launches MainActivity with ActivityScenario against the local server and checks the home screen,
 * its drawer and a song read through the shared view model. The server rule runs first, and the
 * empty compose rule only finds the activity each test launches itself; use closes it at the end
 * of the block. Tests that need other data stop or restart the server before launching, so the
 * first load reads the edited settings.
 */
package com.garnoro.app

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.garnoro.app.ui.SharedViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.io.File
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule(order = 0)
    val server = StandInServer()

    /**
     * An empty compose rule starts no activity, which leaves each test free to stop or edit the
     * server before launching.
     */
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun songRepositoryFromHiltReadsASongFromTheServer() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var shared: SharedViewModel
            // onActivity runs on the main thread and returns after the block, so the lateinit is
            // set before the next line reads it.
            scenario.onActivity { shared = ViewModelProvider(it)[SharedViewModel::class.java] }
            shared.loadSongById(103)
            // The load resumes on the main thread, which waitFor idles between checks, so the
            // value has to be waited for before it is read.
            compose.waitFor { shared.selectedSong.value != null }
            val song = shared.selectedSong.value!!
            assertEquals("دریا", song.songTitle)
            assertEquals("آوا مهرپور", song.artistName)
            assertEquals(300, song.viewsCount)
            // The 320 link must point at the local server's port.
            assertTrue(song.music320Url!!.startsWith("http://127.0.0.1:${StandInServer.port}/"))
        }
    }

    @Test
    fun homeShowsEverySectionFromTheServer() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("بستک موزیک")
            compose.waitForText("آهنگ‌های جدید")
            compose.onNodeWithText("Tidewater").assertIsDisplayed()
            // scrollTo scrolls the first scrollable node, so each section title has to be
            // reachable in that one list.
            compose.scrollTo("هنرمندان")
            compose.waitForText("Kian Shams")
            compose.scrollTo("آلبوم‌ها")
            compose.scrollTo("دسته‌بندی‌ها")
            compose.scrollTo("ویژه")
        }
    }

    @Test
    fun homeShowsTheErrorThenRetryLoads() {
        // With the server stopped before launch, home's first load fails and shows the error mark;
        // after the restart, the refresh button must load Tidewater.
        server.stop()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("❌")
            server.start()
            compose.clickText("بروزرسانی")
            compose.waitForText("Tidewater")
        }
    }

    @Test
    fun drawerListsItsItemsAndAboutReturnsBack() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForText("آهنگ‌های جدید")
            compose.openDrawer()
            // onNodeWithText fails on none or several matches, so each drawer item must appear
            // exactly once.
            for (item in listOf("خانه", "هنرمندان", "جستجو", "علاقه‌مندی‌ها", "تاریخچه", "دانلودها", "تنظیمات")) {
                compose.onNodeWithText(item).assertIsDisplayed()
            }
            compose.clickText("درباره ما")
            compose.waitForText("موسیقی در دستان شما")
            // Back must close About and return to home.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForText("آهنگ‌های جدید")
        }
    }

    @Test
    fun homeFollowsTheSectionsAndCountsOfTheSettings() {
        // "new_albums" also turns the albums on; sections left out stay hidden; two new songs.
        val data = File("stubs/data/music.json").readText()
            .replace(Regex("\"sections\": \\[[^]]*]"), "\"sections\": [\"new_songs\", \"new_albums\"]")
            .replace("\"new_songs_count\": 10", "\"new_songs_count\": 2")
        // The edits are plain text replacements: the regex takes the sections array up to its
        // first closing bracket, and the count changes only where the text reads exactly with one
        // space after the colon, otherwise the data passes through unchanged.
        val file = File.createTempFile("music", ".json").apply { writeText(data) }
        server.stop()
        // The property is read when the server starts and cleared in finally, so later starts fall
        // back to the default data.
        System.setProperty("stub.data", file.path)
        try {
            server.start()
        } finally {
            System.clearProperty("stub.data")
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("آلبوم‌ها")
            compose.onNodeWithText("Tidewater").assertIsDisplayed()
            // Each missing title stands for a section left out of the list, while Tidewater as a
            // new song stays.
            compose.onNodeWithText("گل سرخ").assertDoesNotExist()
            compose.onNodeWithText("بهار نیک‌نام").assertDoesNotExist() // artists
            compose.onNodeWithText("دریا").assertDoesNotExist() // slider and featured
            compose.onNodeWithText("راک").assertDoesNotExist() // categories
        }
    }

    @Test
    fun sliderAndFeaturedShowTheirOwnCounts() {
        server.restartWith {
            val settings = it.getJSONObject("settings")
            settings.getJSONObject("home").put("slider_count", 3).put("featured_count", 1).put("sections", jsonArray("slider", "featured"))
            // With autoplay off, the slider stays on its first page until next is tapped, so the
            // zero-count check can't race a page turn.
            settings.getJSONObject("slider").put("autoplay", false)
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("ویژه")
            // The featured row holds its one post, the slider's first; the slider's second shows
            // only on its next page.
            compose.onAllNodesWithText("شب‌های بندر").assertCountEquals(0)
            compose.onNodeWithContentDescription("بعدی").performClick()
            compose.waitForText("شب‌های بندر")
        }
    }

    @Test
    fun artistWithASlashInItsNameOpensItsPage() {
        server.restartWith {
            // The slash in A/B Duo must still lead to that artist's page and its song Two Ways.
            it.getJSONArray("posts").put(JSONObject().put("id", 601).put("title", "Two Ways").put("artist", "A/B Duo")
                .put("category", 1).put("date", "2024-10-01"))
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("آهنگ‌های جدید")
            compose.scrollTo("هنرمندان")
            compose.clickText("A/B Duo")
            compose.waitForText("Two Ways")
        }
    }
}
