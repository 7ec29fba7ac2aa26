/*
 * Drives MainActivity's browse screens through Compose semantics against a local server whose JSON
 * data a test can edit and restart. The server starts first, then the Android host, then the
 * compose rule that launches the activity, so the first screen already finds data. After an edit,
 * AppNav reopens a route in fresh content with a new nav controller, so the screens load again.
 */
package com.garnoro.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    @get:Rule(order = 0)
    val server = StandInServer()

    @get:Rule(order = 1)
    val host = AndroidHost()

    @get:Rule(order = 2)
    val compose = createAndroidComposeRule<MainActivity>()

    private val app = AppNav(compose)

    @Test
    fun albumShowsTracksDownloadsAndErrors() {
        // Home's album card opens the album.
        app.waitFor("Tidewater")
        // The album card lies below the first screen, so scrollUntil scrolls the lazy lists for up
        // to ten rounds until its title shows.
        app.scrollUntil(compose, "Low Tide")
        // The click is sent as a semantics action, so no touch hit test is needed.
        compose.onAllNodesWithText("Low Tide")[0].performSemanticsAction(SemanticsActions.OnClick)
        app.waitFor("Gulls")

        // Album 304, with an empty tracks array, is used only by the empty-state check at the end.
        server.restartWith { it.getJSONArray("albums").put(JSONObject().put("id", 304).put("title", "Empty").put("artist", "X").put("tracks", jsonArray())) }
        app.open("album/302")
        app.waitFor("Shore")
        // A track's download ends as downloaded once the worker has saved it.
        compose.onNode(hasContentDescription("دانلود ترانه") and hasAnySibling(hasText("Shore"))).performClick()
        // The download runs on WorkManager as the host set it up; the test only waits for the
        // downloaded description to appear.
        compose.waitFor { compose.onAllNodesWithContentDescription("دانلود شده").fetchSemanticsNodes().isNotEmpty() }

        // Album 999 isn't in the data, so the screen must show its error with the retry text.
        app.go("album/999")
        app.waitFor("تلاش مجدد")
        app.go("album/304")
        app.waitFor("این آلبوم قطعه‌ای ندارد")
    }

    @Test
    fun artistsListGroupsFiltersPagesAndOpensArtist() {
        // Thirty new artists join the four already in the data, so 34 in all, with 20 on the first
        // page.
        server.restartWith { it.addPosts(30) }
        app.open("artists")
        app.waitFor("نمایش 20 از 34")
        assertTrue(app.shown("A", exact = true) && app.shown("Arman Dehghan"))

        // A lowercase query must still find Kian Shams and drop the other artists.
        compose.onNode(hasSetTextAction()).performTextInput("kian")
        app.waitFor("Kian Shams")
        assertFalse(app.shown("Arman Dehghan"))
        compose.onNode(hasSetTextAction()).performTextReplacement("zzz")
        app.waitFor("نتیجه‌ای یافت نشد")
        compose.onAllNodesWithContentDescription("پاک کردن")[0].performClick()
        app.waitFor("Arman Dehghan")

        compose.onAllNodesWithText("Arman Dehghan")[0].performClick()
        app.waitFor("ویدیو")
        app.waitFor("Tidewater")
        app.waitFor("پایان فهرست")
    }

    @Test
    fun categoriesFilterAndCategorySongsPageToTheEnd() {
        server.restartWith {
            it.addPosts(30)
            it.getJSONArray("categories").put(JSONObject().put("id", 5).put("name", "فیلم")).put(JSONObject().put("id", 6).put("name", "خالی"))
            it.getJSONObject("settings").getJSONObject("home").put("categories", jsonArray(1, 2, 5, 6))
        }
        app.open("categories")
        app.waitFor("سنتی")
        // Neither rock, which the home list leaves out, nor the added category 5 may be shown.
        assertFalse(app.shown("راک") || app.shown("فیلم"))
        compose.onAllNodesWithText("پاپ")[0].performClick()
        // The added posts are all in category 1, and Song 30 has the latest date of them.
        app.waitFor("Song 30")

        app.go("category/6")
        app.waitFor("هیچ آهنگی یافت نشد")
        // Retrying an empty category must end empty again, not in an error.
        compose.onAllNodesWithText("تلاش دوباره")[0].performClick()
        app.waitFor("هیچ آهنگی یافت نشد")
    }

    @Test
    fun categoryLeftOutOfTheHomeSettingsStillListsItsSongs() {
        server.restartWith { it.getJSONObject("settings").getJSONObject("home").put("categories", jsonArray(9)) }
        app.open("category/2")
        app.waitFor("گل سرخ")
    }

    @Test
    fun allSongsPagesUntilTheTotal() {
        // Home's "see all" on new songs opens all songs.
        app.waitFor("مشاهده همه")
        compose.onAllNodesWithText("مشاهده همه")[0].performScrollTo().performClick()
        // The unedited data holds 14 songs; after 30 more posts the total reads 44, and the list
        // must page on until an older song shows.
        app.waitFor("14 آهنگ")

        server.restartWith { it.addPosts(30) }
        app.open("all-songs")
        app.waitFor("44 آهنگ")
        app.scrollUntil(compose, "باران")
    }
}
