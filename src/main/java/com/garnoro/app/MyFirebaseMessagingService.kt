/*
 * Receives push messages and posts a system notification for each one that carries a notification
 * payload; messages without that part are dropped here. Tapping the notification opens
 * MainActivity with the song id taken from the data payload. Every post uses the same notification
 * id, so a newer message replaces the one already shown.
 */
package com.garnoro.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.garnoro.app.data.preference.SettingsPreferences
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(FirebaseMessagingService::class)
class MyFirebaseMessagingService : Hilt_MyFirebaseMessagingService() {

    @Inject
    lateinit var settingsPreferences: SettingsPreferences

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage.notification?.let { notification ->
            // ✅ songId رو از data بخون
            val songId = remoteMessage.data["songId"]?.toIntOrNull() ?: 0
            // The payload's title and body are used when present; otherwise fixed default texts
            // fill in.
            val title = notification.title ?: "آهنگ جدید"
            val body = notification.body ?: "یک آهنگ جدید منتشر شد!"
            sendNotification(title, body, songId)
        }
    }

    private fun sendNotification(title: String, body: String, songId: Int) {
        // ✅ PendingIntent با extra songId
        val intent = Intent(this, MainActivity::class.java).apply {
            // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP removes
            // any activities stacked above an existing MainActivity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("songId", songId)
        }
        // Request code 0 is shared by every notification from this service. FLAG_UPDATE_CURRENT
        // therefore overwrites an earlier pending intent's extras with the latest songId, and
        // FLAG_IMMUTABLE stops other apps from altering them.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // keeps the existing channel, so this call can run on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID, "پخش موسیقی",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "اعلان‌های مربوط به پخش و آهنگ‌های جدید"
            }
            notificationManager.createNotificationChannel(channel)
        }

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_music_note)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .build()

        // The fixed id 1002 makes each new notification replace the previous one rather than add
        // another.
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Only the fact that a token arrived is logged, not its value.
        Log.d("BASTAK_FCM", "New token received")
    }

    companion object {
        const val CHANNEL_ID = "music_playback_channel"
        const val NOTIFICATION_ID = 1002
    }
}
