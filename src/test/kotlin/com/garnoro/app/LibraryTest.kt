/*
 * Exercises favorites, play history and downloads through the menu and the player, with the
 * server, the Android host and MainActivity started by rules in that order. Each test begins with
 * empty favorites and history tables and no current song, since the database and the playback
 * state outlive a single test. Songs are reached by search as a user would, and order on screen is
 * judged by comparing the top edges of nodes. Downloads progress only while the host's step
 * delivers the service start and advances the main looper.
 */
package com.garnoro.app

import android.Manifest
import android.app.AppOpsManager
import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.garnoro.app.data.database.AppDatabase
import com.garnoro.app.ui.download.downloadFolder
import com.garnoro.app.ui.player.PlaybackManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    @get:Rule(order = 0)
    val server = StandInServer()

    @get:Rule(order = 1)
    val host = AndroidHost()

    @get:Rule(order = 2)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Strings come from the activity's resources, so they follow the language the app has set.
     */
    private fun str(id: Int) = compose.activity.getString(id)

    /** The app's database and player state outlive one test (statics), so each starts them empty. */
    @Before
    fun emptyLibrary() {
        // Both clears are suspend calls, run blocking so the tables are empty before any screen
        // reads them.
        AppDatabase.getInstance(compose.activity).run { runBlocking { favoriteDao().clearAllFavorites(); playHistoryDao().clearAllHistory() } }
        closeMiniPlayer()
    }

    /** Drops the current song, so the mini player doesn't repeat the titles the lists show. */
    private fun closeMiniPlayer() = compose.runOnUiThread { PlaybackManager.clear() }

    /**
     * Unlike the shared waitForText, this matches the whole text, not a substring.
     */
    private fun waitForText(text: String) = compose.waitFor(15_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Waits until no node shows the text, for rows that disappear after a removal.
     */
    private fun gone(text: String) = compose.waitFor(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()
    }

    private fun open(menu: Int) {
        waitForText(str(menu))
        // Exactly one node may have both this text and a click action; its click is called through
        // semantics, with no touch hit test.
        compose.onNode(hasText(str(menu)) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
    }

    /**
     * Top edge in root coordinates: a smaller value is higher on screen, which the newest-first
     * checks compare.
     */
    private fun top(text: String) = compose.onNodeWithText(text, substring = true).fetchSemanticsNode().boundsInRoot.top

    /** Waits for the player screen on the song whose artist is given. */
    private fun inPlayer(artist: String) = compose.waitFor(15_000) {
        // The Favorite button marks the player screen, and the artist text tells which song it
        // holds.
        compose.onAllNodesWithContentDescription("Favorite").fetchSemanticsNodes().isNotEmpty() &&
            compose.onAllNodesWithText(artist).fetchSemanticsNodes().isNotEmpty()
    }

    /** Finds the song with search and opens it in the player, as a user does. */
    private fun play(title: String, artist: String) {
        open(R.string.menu_search)
        waitForText(str(R.string.search_empty_hint))
        // The IME action submits the query after the title is typed.
        compose.onNode(hasSetTextAction()).run { performTextInput(title); performImeAction() }
        // Only a node carrying the title both as text and as content description counts as a
        // result.
        val result = hasText(title) and hasContentDescription(title)
        compose.waitFor(15_000) { compose.onAllNodes(result).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(result).performClick()
        inPlayer(artist)
    }

    private fun back() {
        // The back press goes through the dispatcher on the UI thread, then the screen is left to
        // settle.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    @Test
    fun songsBookmarkedInThePlayerAreListedNewestFirstOpenRemoveAndDeleteAll() {
        // Tidewater is bookmarked first and Paper Sky second, so Paper Sky must list higher.
        for ((title, artist) in listOf("Tidewater" to "Arman Dehghan", "Paper Sky" to "آوا مهرپور")) {
            play(title, artist)
            compose.onNodeWithContentDescription("Favorite").performClick()
            compose.waitForIdle()
            back()
        }
        // Without the current song the mini player doesn't repeat titles and make the text lookups
        // ambiguous.
        closeMiniPlayer()
        open(R.string.menu_favorites)
        waitForText("Tidewater")
        assertEquals(true, top("Paper Sky") < top("Tidewater"))
        compose.onNode(hasText("Tidewater") and hasClickAction()).performClick()
        inPlayer("Arman Dehghan")
        back()
        closeMiniPlayer()
        // The remove button sits in the row's card; delete all in the screen's top bar, below the shell's.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasText("Paper Sky"))).performClick()
        gone("Paper Sky")
        // Buttons not nested in a clickable node are taken as top-bar buttons; the one with the
        // largest top, lowest on screen, is this screen's delete all rather than the shell's.
        val buttons = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and !hasAnyAncestor(hasClickAction())
        val topBarButtons = compose.onAllNodes(buttons)
        topBarButtons[topBarButtons.fetchSemanticsNodes().withIndex().maxBy { it.value.boundsInRoot.top }.index].performClick()
        waitForText(str(R.string.favorites_empty))
    }

    @Test
    fun playedSongsAreListedOnceEachNewestFirstOpenRemoveAndClear() {
        // Tidewater is played twice around Paper Sky, so history must hold two rows with Tidewater
        // on top as the latest play.
        play("Tidewater", "Arman Dehghan")
        back()
        play("Paper Sky", "آوا مهرپور")
        back()
        play("Tidewater", "Arman Dehghan")
        back()
        closeMiniPlayer()
        open(R.string.menu_history)
        waitForText("Paper Sky")
        assertEquals(2, compose.onAllNodesWithContentDescription(str(R.string.history_remove)).fetchSemanticsNodes().size)
        assertEquals(true, top("Tidewater") < top("Paper Sky"))
        compose.onNode(hasText("Paper Sky") and hasClickAction()).performClick()
        inPlayer("آوا مهرپور")
        back()
        closeMiniPlayer()
        compose.onNode(hasContentDescription(str(R.string.history_remove)) and hasAnyAncestor(hasText("Tidewater"))).performClick()
        gone("Tidewater")
        compose.onNodeWithContentDescription(str(R.string.history_clear)).performClick()
        waitForText(str(R.string.history_empty))
    }

    @Test
    fun songDownloadedInThePlayerIsListedNewestFirstPlaysAndDeletes() {
        // The folder is emptied, then given a 2 KB file with a last-modified time of 1,000,000 ms
        // and a subfolder, so the new download must list above the old file.
        val folder = downloadFolder().apply { deleteRecursively(); mkdirs() }
        File(folder, "old_320.mp3").apply { writeBytes(ByteArray(2048)); setLastModified(1_000_000) }
        File(folder, "sub").mkdir()
        play("Tidewater", "Arman Dehghan")
        // All-files access is allowed before the tap that starts the download.
        host.allFilesAccess(AppOpsManager.MODE_ALLOWED)
        compose.onNodeWithContentDescription("Download").performClick()
        // Each round calls step, which starts the service the download asked for and advances the
        // main looper by 10 ms, until the completion message shows.
        compose.waitFor(20_000) { host.step(); compose.onAllNodesWithText("✅ دانلود کامل شد").fetchSemanticsNodes().isNotEmpty() }
        back()
        closeMiniPlayer()
        // The downloads screen lists files only with READ_MEDIA_AUDIO granted; the last test
        // checks the prompt shown without it.
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        open(R.string.menu_downloads)
        waitForText("112.wav")
        // The saved file, named 112.wav, carries the current time, so it lists above old_320.mp3.
        assertEquals(true, top("112.wav") < top("old_320.mp3"))
        compose.onNode(hasContentDescription("پخش") and hasAnySibling(hasText("112.wav"))).performClick()
        // Play must hand the file to a view intent, whose data ends in the file name.
        val started = shadowOf(compose.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(true, started.data.toString().endsWith("112.wav"))
        compose.onNode(hasContentDescription(str(R.string.downloads_delete)) and hasAnySibling(hasText("112.wav"))).performClick()
        gone("112.wav")
        assertFalse(File(folder, "112.wav").exists())
        // onNodeWithContentDescription needs exactly one match, so with 112.wav gone one delete
        // button remains, and tapping it must leave the list empty.
        compose.onNodeWithContentDescription(str(R.string.downloads_delete)).performClick()
        waitForText(str(R.string.downloads_empty))
    }

    @Test
    fun withoutStoragePermissionThePromptAsksForIt() {
        // With the permission denied, the screen shows its hint and a button instead of the list.
        shadowOf(compose.activity.application).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        open(R.string.menu_downloads)
        waitForText(str(R.string.downloads_permission_hint))
        compose.onNodeWithText(str(R.string.downloads_permission_button)).performClick()
        compose.waitForIdle()
        // The button must request READ_MEDIA_AUDIO and nothing else.
        assertEquals(
            listOf(Manifest.permission.READ_MEDIA_AUDIO),
            shadowOf(compose.activity).lastRequestedPermission.requestedPermissions.toList()
        )
    }
}
