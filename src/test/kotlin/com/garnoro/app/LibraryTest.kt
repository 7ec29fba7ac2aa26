package com.garnoro.app

import android.Manifest
import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.garnoro.app.data.database.AppDatabase
import com.garnoro.app.data.database.FavoriteSong
import com.garnoro.app.data.database.PlayHistoryEntity
import com.garnoro.app.ui.download.downloadFolder
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    val compose = createAndroidComposeRule<MainActivity>()

    private fun str(id: Int) = compose.activity.getString(id)

    // The app's own database (Hilt provides this same instance); it outlives one test, so each clears it.
    private val db get() = AppDatabase.getInstance(compose.activity)

    private fun waitForText(text: String) = compose.waitFor(15_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun gone(text: String) = compose.waitFor(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()
    }

    private fun open(menu: Int) {
        waitForText(str(menu))
        compose.onNodeWithText(str(menu)).performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun top(text: String) = compose.onNodeWithText(text, substring = true).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun favoritesListNewestFirstRemoveOneAndDeleteAll() {
        db.favoriteDao().run { runBlocking {
            clearAllFavorites()
            addFavorite(FavoriteSong(101, "باران", "آوا مهرپور", addedAt = 1))
            addFavorite(FavoriteSong(102, "Night Road", "Kian Shams", addedAt = 2))
            addFavorite(FavoriteSong(103, "دریا", "آوا مهرپور", addedAt = 3))
        } }
        open(R.string.menu_favorites)
        waitForText("Night Road")
        assertEquals(true, top("دریا") < top("Night Road") && top("Night Road") < top("باران"))
        // The remove button sits in the row's card; delete all in the screen's top bar, below the shell's.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasText("Night Road", substring = true))).performClick()
        gone("Night Road")
        val buttons = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and !hasAnyAncestor(hasClickAction())
        val topBarButtons = compose.onAllNodes(buttons)
        topBarButtons[topBarButtons.fetchSemanticsNodes().withIndex().maxBy { it.value.boundsInRoot.top }.index].performClick()
        waitForText(str(R.string.favorites_empty))
    }

    @Test
    fun historyKeepsOneRowPerSongNewestFirstWithRemoveAndClear() {
        db.playHistoryDao().run { runBlocking {
            clearAllHistory()
            addToHistory(PlayHistoryEntity(101, "باران", "آوا مهرپور", playedAt = 1))
            addToHistory(PlayHistoryEntity(102, "Night Road", "Kian Shams", playedAt = 2))
            addToHistory(PlayHistoryEntity(101, "باران", "آوا مهرپور", playedAt = 3))
        } }
        open(R.string.menu_history)
        waitForText("Night Road")
        assertEquals(1, compose.onAllNodesWithText("باران").fetchSemanticsNodes().size)
        assertEquals(true, top("باران") < top("Night Road"))
        compose.onAllNodesWithContentDescription(str(R.string.history_remove))[0].performClick()
        gone("باران")
        compose.onNodeWithContentDescription(str(R.string.history_clear)).performClick()
        waitForText(str(R.string.history_empty))
    }

    @Test
    fun downloadsListTheFolderNewestFirstPlayAndDelete() {
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val folder = downloadFolder().apply { deleteRecursively(); mkdirs() }
        File(folder, "old_320.mp3").apply { writeBytes(ByteArray(2048)); setLastModified(1_000_000) }
        File(folder, "new_1080.mp4").apply { writeBytes(ByteArray(4096)); setLastModified(2_000_000) }
        File(folder, "sub").mkdir()
        open(R.string.menu_downloads)
        waitForText("old_320.mp3")
        assertEquals(true, top("new_1080.mp4") < top("old_320.mp3"))
        compose.onAllNodesWithContentDescription("پخش")[0].performClick()
        val started = shadowOf(compose.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(true, started.data.toString().endsWith("new_1080.mp4"))
        compose.onAllNodesWithContentDescription(str(R.string.downloads_delete))[0].performClick()
        gone("new_1080.mp4")
        assertFalse(File(folder, "new_1080.mp4").exists())
        compose.onNodeWithContentDescription(str(R.string.downloads_delete)).performClick()
        waitForText(str(R.string.downloads_empty))
    }

    @Test
    fun withoutStoragePermissionThePromptAsksForIt() {
        shadowOf(compose.activity.application).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        open(R.string.menu_downloads)
        waitForText(str(R.string.downloads_permission_hint))
        compose.onNodeWithText(str(R.string.downloads_permission_button)).performClick()
        compose.waitForIdle()
        assertEquals(
            listOf(Manifest.permission.READ_MEDIA_AUDIO),
            shadowOf(compose.activity).lastRequestedPermission.requestedPermissions.toList()
        )
    }
}
