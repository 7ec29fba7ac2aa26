/*
 * Drives the player screen end to end under Robolectric with native graphics, through MainActivity
 * launched by ActivityScenario against StandInServer's data. Tests reach the player either by
 * tapping through the UI or through open(), which passes a songId extra. They act through content
 * descriptions and check state in PlaybackManager and MusicService. until() polls a condition with
 * host.step() on every try, and settleService() waits for MusicService's instance before playback
 * is touched. PacedAudioTrack caps the reported playback head at elapsed real time, which the
 * position and song-end checks rely on.
 */
package com.garnoro.app

import android.app.AppOpsManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Environment
import android.provider.Settings
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.work.WorkManager
import com.garnoro.app.data.database.AppDatabase
import com.garnoro.app.ui.player.MusicService
import com.garnoro.app.ui.player.PlaybackManager
import com.garnoro.app.ui.theme.Amber
import com.garnoro.app.utils.DownloadManager
import com.garnoro.app.utils.DownloadWorker
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PacedAudioTrack::class])
class PlayerTest {
    @get:Rule(order = 0)
    val server = StandInServer()

    @get:Rule(order = 1)
    val host = AndroidHost()

    @get:Rule(order = 2)
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each use reads the application Robolectric currently runs.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun songFromHomeShowsItsDetailsPlaysPausesAndRunsToItsEnd() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.clickText("Tidewater")
            settleService()
            compose.waitForText("Arman Dehghan")
            desc("کاور آهنگ").assertIsDisplayed()
            compose.onNodeWithText("Tidewater").assertIsDisplayed()
            compose.onNodeWithText("برای شروع پخش کلیک کنید").assertIsDisplayed()
            desc("Play").performClick()
            compose.onAllNodesWithText("0:00")[0].assertIsDisplayed()
            until { MusicService.isPlaying() }
            desc("Pause").performClick()
            // Checked at once with no wait, so the pause must take effect within the click itself.
            assertFalse(MusicService.isPlaying())
            val pausedAt = PlaybackManager.position.value
            // The position must stay unchanged across 300 ms of host steps and 300 ms of real
            // time. Real time matters because PacedAudioTrack counts played time from
            // System.nanoTime. pausedAt < 2000 makes sure the pause came before the song ran out.
            host.step(300)
            Thread.sleep(300)
            assertTrue(pausedAt < 2000 && PlaybackManager.position.value == pausedAt)
            desc("Play").performClick()
            // Ends once the position has reached 2000 ms and playback has stopped with no click,
            // which is how the song's end shows here. Exactly two nodes must then read 0:02.
            until { PlaybackManager.position.value >= 2000L && !PlaybackManager.isPlaying.value }
            compose.onAllNodesWithText("0:02").assertCountEquals(2)
        }
    }

    @Test
    fun likeCountComesFromTheServerFavoriteStaysAndShareSendsTheSong() {
        open(112).use { scenario ->
            desc("Like").performClick()
            // Each click waits for the count beside the Like button to change: 1 after the first
            // click, back to 0 after the second.
            until { likes("1") }
            desc("Like").performClick()
            until { likes("0") }
            // Favorite state is read from the drawn pixels through amberIn, not from a semantics
            // property.
            assertFalse(amberIn(scenario, "Favorite"))
            desc("Favorite").performClick()
            until { amberIn(scenario, "Favorite") }
            // The favorite must also be stored in the Room database under the song's id.
            assertNotNull(runBlocking { AppDatabase.getInstance(app).favoriteDao().getFavoriteById(112) })
            desc("Share").performClick()
            lateinit var chooser: Intent
            scenario.onActivity { chooser = shadowOf(it).nextStartedActivity }
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The real send intent sits inside the chooser as EXTRA_INTENT. Its text holds the
            // artist and title, then a link on the next line.
            val text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)
            assertEquals("Arman Dehghan - Tidewater\nhttps://music.example/112/", text)
        }
        // A fresh launch must still show the favorite as set.
        open(112).use { scenario -> until { amberIn(scenario, "Favorite") } }
    }

    @Test
    fun downloadAsksForStorageAccessThenSavesTheFileThroughTheWorker() {
        open(112).use { scenario ->
            desc("Download").performClick()
            scenario.onActivity {
                // Without all-files access, the first Download click only opens the settings
                // screen for that permission.
                assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(it).nextStartedActivity.action)
            }
            host.allFilesAccess(AppOpsManager.MODE_ALLOWED)
            desc("Download").performClick()
            until { texts("✅ دانلود کامل شد") }
            // The file is named after the song id with a .wav extension, sits in the app's folder
            // under Download, and must hold more than 1000 bytes.
            assertTrue(File(Environment.getExternalStorageDirectory(), "Download/GarnoRoDownload/112.wav").length() > 1000)
            assertTrue(DownloadManager(app).isFileDownloaded("112.wav"))
            // The folder goes to the viewer as a content URI, which may leave the app.
            compose.onNodeWithText("📂 باز کردن").performClick()
            scenario.onActivity { assertEquals("content", shadowOf(it).nextStartedActivity.data!!.scheme) }
        }
        // Opened again, the song is found already downloaded, not saved a second time.
        open(112).use {
            until { compose.onAllNodesWithContentDescription("Download").fetchSemanticsNodes().isNotEmpty() }
            desc("Download").performClick()
            until { texts("✅ دانلود کامل شد") }
            assertEquals("✅ این فایل قبلاً دانلود شده است", ShadowToast.getTextOfLatestToast())
            // A second save would get a " (1)" suffix, so this file's absence shows the existing
            // file was found and not written again.
            assertFalse(File(Environment.getExternalStorageDirectory(), "Download/GarnoRoDownload/112 (1).wav").exists())
            // A download that fails leaves no progress notification behind.
            val work = DownloadManager(app).startDownload("not a url", "x.mp3", 0)
            until { WorkManager.getInstance(app).getWorkInfoById(work).get()!!.state.isFinished }
            val notifications = app.getSystemService(NotificationManager::class.java)!!.activeNotifications
            // No notification on the download channel may remain ongoing after the failed work.
            assertTrue(notifications.none { it.notification.channelId == DownloadWorker.CHANNEL_ID && it.isOngoing })
        }
    }

    @Test
    fun lyricsSheetOpensWithTheSongsLyricsAndCloses() {
        open(101).use {
            desc("Lyrics").performClick()
            compose.onNodeWithText("شیشه", substring = true).assertIsDisplayed()
            desc("Lyrics").performClick()
            // The same Lyrics button closes the sheet, so the lyrics text must no longer be
            // displayed.
            compose.onNodeWithText("شیشه", substring = true).assertIsNotDisplayed()
        }
    }

    @Test
    fun albumTracksPlayOnTapStepAlongAndTheEndMovesToTheNext() {
        open(113).use {
            // Song 113 has album tracks. Tapping a track's title makes it PlaybackManager's
            // current song.
            compose.onNodeWithText("ابر").performClick()
            assertEquals("ابر", title())
            desc("Next").performClick()
            assertEquals("غروب", title())
            desc("Previous").performClick()
            assertEquals("ابر", title())
            // With no further click, the track plays to its end and playback moves on to the next
            // track.
            until { title() == "غروب" }
        }
    }

    @Test
    fun albumScreenTrackOpensAsItselfInThePlayer() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Tidewater")
            compose.scrollTo("Low Tide")
            // Takes the first of possibly several matching nodes and clicks it through its
            // semantics action, so no layout position is needed.
            compose.onAllNodesWithText("Low Tide")[0].performSemanticsAction(SemanticsActions.OnClick)
            compose.waitForText("Gulls")
            // Picks the play button whose sibling is this track's title, so the button in the
            // right row is pressed.
            compose.onNode(hasContentDescription("پخش") and hasAnySibling(hasText("Gulls"))).performClick()
            settleService()
            desc("Previous").performClick()
            // Previous must land on the track before this one, which shows the track opened as
            // itself and not as the album's first.
            until { title() == "Shore" }
        }
    }

    @Test
    fun otherSongsRowSwitchesTheSongAndSeeAllOpensTheArtistAndComesBack() {
        open(101).use { scenario ->
            compose.scrollTo("Paper Sky")
            compose.onNodeWithText("دریا").performClick()
            // Waits until the switch shows in all three places: current song, screen text and
            // service playback.
            until { title() == "دریا" && texts("دریا") && MusicService.isPlaying() }
            // Lets playback run for a while so the paused position is above zero.
            host.step(600)
            desc("Pause").performClick()
            val pausedAt = PlaybackManager.position.value
            compose.onNodeWithText("مشاهده همه").performClick()
            compose.waitForText(app.getString(R.string.artist_end_of_list))
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            settleService()
            desc("Play").assertIsDisplayed()
            assertTrue(pausedAt > 0)
            // Back on the player, the same song must be current at exactly the paused position,
            // still paused.
            assertEquals("دریا" to pausedAt, title() to PlaybackManager.position.value)
        }
    }

    @Test
    fun miniPlayerFollowsTheSongElsewhereAndReopensThePlayer() {
        open(113).use { scenario ->
            compose.onNode(hasText("طلوع") and hasClickAction()).performClick()
            until { MusicService.isPlaying() }
            compose.openDrawer()
            compose.clickText("درباره ما")
            compose.waitForText("موسیقی در دستان شما")
            compose.onNodeWithText("آوا مهرپور").assertIsDisplayed()
            // The mini player's play/pause is clicked on another screen and must stop playback at
            // once.
            click(mini(0))
            assertFalse(PlaybackManager.isPlaying.value)
            click(mini(1))
            until { texts("ابر") }
            click(mini(-1))
            until { texts("طلوع") }
            compose.onNodeWithText("طلوع").performClick()
            compose.waitForText("برای شروع پخش کلیک کنید")
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForText("موسیقی در دستان شما")
            // The close button must remove the song's title from the screen.
            click(mini(2))
            assertFalse(texts("طلوع"))
        }
    }

    @Test
    fun notificationShowsTheSongAndItsActionsWork() {
        open(113).use {
            compose.onNode(hasText("طلوع") and hasClickAction()).performClick()
            until { MusicService.isPlaying() }
            val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
            // Picks the notification with id 1002. It is a local function, so each call reads the
            // notification as it is now.
            fun shown() = notifications.activeNotifications.single { it.id == 1002 }.notification
            assertEquals("طلوع", shown().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
            assertEquals("آوا مهرپور", shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
            // Actions are taken by index. As the checks below show, 1 toggles play, 2 moves to the
            // next track and 0 to the previous one.
            shown().actions[1].actionIntent.send()
            until { !PlaybackManager.isPlaying.value }
            shown().actions[2].actionIntent.send()
            until { title() == "ابر" && shown().extras.getCharSequence(Notification.EXTRA_TITLE).toString() == "ابر" }
            shown().actions[0].actionIntent.send()
            until { title() == "طلوع" }
            // Idle after a stop, the player plays nothing on the play action, and says so.
            MusicService.stopPlayback()
            shown().actions[1].actionIntent.send()
            host.step()
            // After stopPlayback, sending the play action and stepping the host must leave
            // playback stopped.
            assertFalse(PlaybackManager.isPlaying.value)
        }
    }

    @Test
    fun trackChosenWhileTheAlbumsZipFailsStillPlays() {
        // Media URLs are built from the API base URL passed in as a system property.
        val media = "${System.getProperty("garnoro.api.baseUrl")}media/"
        // The album's zip fails on the player's thread, and that error reaches the app only after
        // the next track has been handed to the service: played, then only prepared.
        fun zipFailsUnseen() {
            Thread.sleep(2000)
            // Real-time waits give the player's thread time to work. The Robolectric system clock
            // is moved 200 ms between them.
            ShadowSystemClock.advanceBy(Duration.ofMillis(200))
            Thread.sleep(1000)
        }
        open(113).use {
            zipFailsUnseen()
            MusicService.playUrl("${media}audio/a301-1.wav")
            until { MusicService.isPlaying() }
            // Right after a track has played, the zip is handed to the service. A track that is
            // only prepared and then toggled must still reach playback.
            MusicService.playUrl("${media}album/301.zip")
            zipFailsUnseen()
            MusicService.prepareUrl("${media}audio/a301-2.wav")
            MusicService.togglePlay()
            until { MusicService.isPlaying() }
        }
    }

    /** Opens the player as the song's notification does: MainActivity with the song's id, playing. */
    private fun open(songId: Int): ActivityScenario<MainActivity> =
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("songId", songId))
            .also { settleService() }

    /** The service is up and has run the requests made before it existed. */
    private fun settleService() {
        until { MusicService.getInstance() != null }
        // A further 400 ms of host steps, then compose idles before the test goes on.
        host.step(400)
        compose.waitForIdle()
    }

    /**
     * Each poll calls host.step() before evaluating the condition. compose.waitFor sets the
     * timeout.
     */
    private fun until(condition: () -> Boolean) = compose.waitFor { host.step(); condition() }

    private fun desc(description: String) = compose.onNodeWithContentDescription(description)

    /**
     * Returns whether any node shows exactly this text. It never throws, so it can be polled.
     */
    private fun texts(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun title() = PlaybackManager.currentSong.value?.songTitle

    private fun likes(count: String) =
        compose.onAllNodes(hasText(count) and hasAnySibling(hasContentDescription("Like"))).fetchSemanticsNodes().isNotEmpty()

    /** Whether the node's area of the drawn window shows the amber that marks a set like or favorite. */
    private fun amberIn(scenario: ActivityScenario<MainActivity>, description: String): Boolean {
        // Returns false when the node is absent, so until() keeps polling instead of failing.
        val area = compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().firstOrNull()?.boundsInWindow
            ?: return false
        var found = false
        scenario.onActivity {
            val view = it.window.decorView
            // Draws the whole decor view into an ARGB bitmap under native graphics. Every pixel
            // inside the node's bounds is then compared exactly with Amber.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            found = (area.left.toInt() until area.right.toInt()).any { x ->
                (area.top.toInt() until area.bottom.toInt()).any { y -> bitmap.getPixel(x, y) == Amber.toArgb() }
            }
        }
        return found
    }

    /** The mini player's buttons around play/pause: -1 previous, 0 play/pause, 1 next, 2 close. */
    private fun mini(offset: Int): SemanticsNode {
        // Play/pause is the clickable node with a child carrying either of the two descriptions,
        // found in the unmerged tree.
        val play = compose.onNode(
            hasClickAction() and (hasAnyChild(hasContentDescription("پخش")) or hasAnyChild(hasContentDescription("توقف"))),
            useUnmergedTree = true
        ).fetchSemanticsNode()
        // The clickable siblings of play/pause, in tree order.
        val buttons = play.parent!!.children.filter { SemanticsActions.OnClick in it.config }
        val at = buttons.indexOfFirst { it.id == play.id }
        // Close sits at index 3 when play/pause is at index 1, otherwise at index 0. For example,
        // with [previous, play, next, close], at is 1 and offset 2 returns buttons[3]. Offset -1
        // returns buttons[0].
        return if (offset == 2) buttons[if (at == 1) 3 else 0] else buttons[at + offset]
    }

    private fun click(node: SemanticsNode) {
        // A SemanticsNode has no click of its own, so its OnClick action is invoked on the UI
        // thread.
        compose.runOnUiThread { node.config[SemanticsActions.OnClick].action!!() }
        compose.waitForIdle()
    }
}
