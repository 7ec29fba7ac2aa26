package com.garnoro.app

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    @get:Rule(order = 0)
    val server = StandInServer()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val notifications get() =
        shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /** A message as Firebase hands it to the service: data, and a notification payload if given. */
    private fun receive(vararg data: Pair<String, String>) {
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build()
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(message)
    }

    @Test
    fun defaultTextsWithoutTitleAndBodyAndNothingForDataOnly() {
        receive("songId" to "103")
        assertTrue(notifications.isEmpty())
        receive("gcm.n.e" to "1", "songId" to "103")
        val notification = notifications.single()
        assertEquals("آهنگ جدید", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("یک آهنگ جدید منتشر شد!", notification.extras.getString(Notification.EXTRA_TEXT))
    }
}
