/*
 * Feeds push messages straight into MyFirebaseMessagingService under Robolectric and reads the
 * resulting notifications back from the shadow NotificationManager. A message carrying the gcm.n.e
 * flag posts one notification, and its tap intent, launched as MainActivity, must open the player
 * on the message's songId and start playback. A message with only data posts nothing. The rules
 * run in order: the server first, then the host, then an empty compose rule that attaches to
 * whatever activity ActivityScenario launches.
 */
package com.garnoro.app

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.garnoro.app.ui.player.MusicService
import com.garnoro.app.ui.player.PlaybackManager
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PacedAudioTrack::class])
class NotificationTest {
    @get:Rule(order = 0)
    val server = StandInServer()

    @get:Rule(order = 1)
    val host = AndroidHost()

    @get:Rule(order = 2)
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A getter, so each read queries the notification manager again and sees everything posted
     * since the test began.
     */
    private val notifications get() =
        shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /** A message as Firebase hands it to the service: data, and a notification payload if given. */
    private fun receive(vararg data: Pair<String, String>) {
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build()
        // Every call builds and creates a new service instance and calls onMessageReceived
        // directly on the test thread, so no Firebase delivery is involved.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(message)
    }

    @Test
    fun notificationOpensThePlayerOnItsSong() {
        receive("gcm.n.e" to "1", "gcm.n.title" to "آهنگ تازه", "gcm.n.body" to "دریا منتشر شد", "songId" to "103")
        val notification = notifications.single()
        assertEquals("آهنگ تازه", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("دریا منتشر شد", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(R.drawable.ic_music_note, notification.smallIcon.resId)

        // savedIntent is the Intent the PendingIntent was built from, so it can be checked and
        // launched without sending the PendingIntent.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        ActivityScenario.launch<MainActivity>(tap).use {
            // The player (its cover is the player's own), on the song, playing at once.
            compose.waitFor { compose.onAllNodesWithContentDescription("کاور آهنگ").fetchSemanticsNodes().isNotEmpty() }
            compose.waitForText("آوا مهرپور")
            // Each poll calls host.step() first, then needs both song 103 as PlaybackManager's
            // current song and MusicService reporting playback.
            compose.waitFor { host.step(); PlaybackManager.currentSong.value?.id == 103 && MusicService.isPlaying() }
        }
    }

    @Test
    fun defaultTextsWithoutTitleAndBodyAndNothingForDataOnly() {
        receive("songId" to "103")
        assertTrue(notifications.isEmpty())
        // The data-only message above posted nothing, so single() here sees only this
        // notification. It has no title or body, yet it must still show fixed fallback texts.
        receive("gcm.n.e" to "1", "songId" to "103")
        val notification = notifications.single()
        assertEquals("آهنگ جدید", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("یک آهنگ جدید منتشر شد!", notification.extras.getString(Notification.EXTRA_TEXT))
    }
}
