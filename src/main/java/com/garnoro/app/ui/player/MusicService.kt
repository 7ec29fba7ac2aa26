/*
 * Runs audio playback as a foreground media session service around a single ExoPlayer. The player
 * is wrapped in a forwarding player that the MediaSession exposes, and the player listener pushes
 * playing state, position and duration into both PlaybackManager and PlayerViewModel, rebuilding
 * the notification each time. Outside code uses the companion functions, which reach the live
 * service through a static instance set in onCreate and cleared in onDestroy. Play and prepare
 * requests made while no service exists are parked and replayed shortly after creation. While
 * audio plays, a main-looper runnable republishes the position every 500 ms. Notification buttons
 * come back as intents to onStartCommand.
 */
package com.garnoro.app.ui.player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.MediaStyleNotificationHelper

import com.garnoro.app.MainActivity
import com.garnoro.app.R

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint(MediaSessionService::class)
class MusicService : Hilt_MusicService() {
    /**
     * Built in onCreate and nulled in onDestroy; every method reads it through ?: return or ?., so
     * calls after destruction do nothing.
     */
    private var exoPlayer: ExoPlayer? = null
    private var mediaSession: MediaSession? = null
    /**
     * The forwarding wrapper handed to the MediaSession; controller commands pass through it
     * before reaching exoPlayer.
     */
    private var sessionPlayer: Player? = null

    /**
     * Default title used until setSongInfo runs. It is copied into the MediaItem metadata only
     * when playAudio or prepareAudio builds the item, so later changes reach the notification but
     * not the loaded item.
     */
    private var currentSongTitle: String = "آهنگ در حال پخش"
    private var currentArtist: String = ""

    /**
     * Used only for the delayed replay of pending requests; cancelling it in onDestroy also drops
     * a replay still waiting on its delay.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Drives the position polling loop on the main thread, the same thread on which the player is
     * built.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate() {
        super.onCreate()
        instance = this

        Log.d(TAG, "========== SERVICE CREATED ==========")

        // The channel has to exist before startForeground posts the first notification on API 26
        // and later.
        createNotificationChannel()

        exoPlayer = ExoPlayer.Builder(this)
            .build()
            .apply {
                addListener(object : Player.Listener {
                    // Mirrors the flag into both stores. When playback stops, one last position
                    // read lets the UI show where it paused before polling ends.
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        Log.d(TAG, "onIsPlayingChanged: $isPlaying")

                        PlaybackManager.setPlaying(isPlaying)
                        PlayerViewModel.updatePlaying(isPlaying)

                        if (isPlaying) {
                            startPositionUpdates()
                        } else {
                            updateCurrentPosition()
                            stopPositionUpdates()
                        }

                        updateNotification()
                    }

                    override fun onPlaybackStateChanged(playbackState: Int) {
                        when (playbackState) {
                            // Duration and position are clamped because the player reports a
                            // negative sentinel while the duration is unknown. READY can arrive
                            // after playback has already begun, so polling is restarted here;
                            // startPositionUpdates cancels any running loop first, so no second
                            // loop appears.
                            Player.STATE_READY -> {
                                val player = exoPlayer ?: return

                                val duration = player.duration.coerceAtLeast(0L)
                                val position = player.currentPosition.coerceAtLeast(0L)

                                PlaybackManager.updateDuration(duration)
                                PlaybackManager.updatePosition(position)

                                PlayerViewModel.updateDuration(duration)
                                PlayerViewModel.updatePosition(position)

                                updateNotification()

                                if (player.isPlaying) {
                                    startPositionUpdates()
                                }
                            }

                            // The position is set to the full duration so a progress bar ends
                            // full. onSongEnded is called last, after both stores already show
                            // playback stopped.
                            Player.STATE_ENDED -> {
                                stopPositionUpdates()
                                PlaybackManager.setPlaying(false)
                                PlayerViewModel.updatePlaying(false)

                                val duration = exoPlayer?.duration?.coerceAtLeast(0L) ?: 0L

                                PlayerViewModel.updatePosition(duration)
                                PlaybackManager.updatePosition(duration)

                                updateNotification()

                                Log.d(TAG, "Song ended")

                                PlayerViewModel.onSongEnded()
                            }

                            Player.STATE_BUFFERING -> {
                                Log.d(TAG, "Player buffering")
                            }

                            Player.STATE_IDLE -> {
                                Log.d(TAG, "Player idle")
                            }
                        }
                    }

                    // After an error the player stays idle until the next prepare, so polling
                    // stops and both stores are told playback stopped.
                    override fun onPlayerError(error: PlaybackException) {
                        Log.e(TAG, "Player error: ${error.message}", error)

                        PlaybackManager.setPlaying(false)
                        PlayerViewModel.updatePlaying(false)

                        stopPositionUpdates()
                        updateNotification()
                    }
                })
            }

        // Always advertises next/previous and routes them to the view model's playlist handling
        sessionPlayer = object : ForwardingPlayer(exoPlayer!!) {
            // Adds the four seek commands even though the player holds only one item, so
            // controllers treat next and previous as available.
            override fun getAvailableCommands(): Player.Commands {
                return super.getAvailableCommands()
                    .buildUpon()
                    .add(Player.COMMAND_SEEK_TO_PREVIOUS)
                    .add(Player.COMMAND_SEEK_TO_NEXT)
                    .add(Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM)
                    .add(Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM)
                    .build()
            }

            override fun isCommandAvailable(command: Int): Boolean {
                return when (command) {
                    Player.COMMAND_SEEK_TO_PREVIOUS,
                    Player.COMMAND_SEEK_TO_NEXT,
                    Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM,
                    Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM -> true
                    else -> super.isCommandAvailable(command)
                }
            }

            // Both the plain and the media-item variants go to the view model instead of moving
            // inside the player's one-item playlist, so a previous press never restarts the
            // current song in place.
            override fun seekToNext() {
                Log.d(TAG, "MediaSession NEXT")
                PlayerViewModel.onNextRequested()
            }

            override fun seekToPrevious() {
                Log.d(TAG, "MediaSession PREVIOUS")
                PlayerViewModel.onPreviousRequested()
            }

            override fun seekToNextMediaItem() {
                Log.d(TAG, "MediaSession NEXT MEDIA ITEM")
                PlayerViewModel.onNextRequested()
            }

            override fun seekToPreviousMediaItem() {
                Log.d(TAG, "MediaSession PREVIOUS MEDIA ITEM")
                PlayerViewModel.onPreviousRequested()
            }
        }

        // Built over sessionPlayer rather than exoPlayer so session controllers reach the
        // overridden seek methods.
        mediaSession = MediaSession.Builder(this, sessionPlayer!!)
            .setId("GarnoRoSession")
            .build()

        // Posted right away with the default title, because the player has no song yet.
        startForeground(NOTIFICATION_ID, createNotification())

        // Runs requests that arrived before the service was created
        serviceScope.launch {
            // Prepare runs before play. Example: prepareUrl(a) and then playUrl(b) before creation
            // first loads a, then playAudio replaces it with b and starts playback. Each field is
            // cleared after its call.
            delay(300L)
            pendingPrepareUrl?.let {
                Log.d(TAG, "Executing pending prepare: $it")
                prepareAudio(it)
                pendingPrepareUrl = null
            }

            pendingPlayUrl?.let {
                Log.d(TAG, "Executing pending play: $it")
                playAudio(it)
                pendingPlayUrl = null
            }
        }
    }

    private fun createNotificationChannel() {
        // IMPORTANCE_LOW keeps the frequent notification rebuilds silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "پخش موسیقی",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "کنترل پخش موسیقی Bastak Music"
                setShowBadge(false)
            }

            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
    }

    /**
     * Every controller gets the same session; after onDestroy this is null.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        return mediaSession
    }

    /**
     * Handles the notification button intents. An intent with no action or an unknown one does
     * nothing. START_NOT_STICKY means the system does not recreate the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_PREVIOUS -> {
                Log.d(TAG, "Notification PREVIOUS")
                PlayerViewModel.onPreviousRequested()
            }

            ACTION_PLAY_PAUSE -> {
                Log.d(TAG, "Notification PLAY / PAUSE")
                togglePlayback()
            }

            ACTION_NEXT -> {
                Log.d(TAG, "Notification NEXT")
                PlayerViewModel.onNextRequested()
            }
        }

        return START_NOT_STICKY
    }

    /**
     * Blank or null URLs are rejected. Position and duration are zeroed before the same-song
     * check.
     */
    private fun playAudio(url: String?) {
        if (url.isNullOrBlank()) {
            Log.e(TAG, "Empty URL")
            return
        }

        val player = exoPlayer ?: return

        try {
            stopPositionUpdates()

            PlayerViewModel.updatePosition(0L)
            PlayerViewModel.updateDuration(0L)
            PlaybackManager.updatePosition(0L)
            PlaybackManager.updateDuration(0L)

            val currentUrl = player.currentMediaItem?.localConfiguration?.uri?.toString()

            // The check compares the URL string with the loaded item's URI. The same URL while
            // paused falls through and reloads the song from zero.
            if (currentUrl == url && player.isPlaying) {
                Log.d(TAG, "Same song already playing")
                return
            }

            val mediaItem = MediaItem.Builder()
                .setUri(url)
                .setMediaMetadata(
                    MediaMetadata.Builder()
                        .setTitle(currentSongTitle)
                        .setArtist(currentArtist)
                        .build()
                )
                .build()

            // Stopping first makes prepare() reach the player even when the previous source's
            // error is still on its way from the playback thread; otherwise the player stays idle.
            player.stop()
            player.setMediaItem(mediaItem)
            player.prepare()
            player.play()

            // Set as soon as play() is called, before audio actually starts. onIsPlayingChanged
            // and onPlayerError later report the player's real state.
            PlaybackManager.setPlaying(true)
            PlayerViewModel.updatePlaying(true)

            updateNotification()

            Log.d(TAG, "Playing: $url")
        } catch (e: Exception) {
            Log.e(TAG, "Play error: ${e.message}", e)
            PlaybackManager.setPlaying(false)
            PlayerViewModel.updatePlaying(false)
        }
    }

    /**
     * Loads a song without starting it. There is no same-URL check, so preparing the current song
     * reloads it, and a later togglePlayback starts it from zero.
     */
    private fun prepareAudio(url: String?) {
        if (url.isNullOrBlank()) {
            Log.e(TAG, "Prepare URL is empty")
            return
        }

        val player = exoPlayer ?: return

        try {
            stopPositionUpdates()

            PlayerViewModel.updatePosition(0L)
            PlayerViewModel.updateDuration(0L)
            PlaybackManager.updatePosition(0L)
            PlaybackManager.updateDuration(0L)

            val mediaItem = MediaItem.Builder()
                .setUri(url)
                .setMediaMetadata(
                    MediaMetadata.Builder()
                        .setTitle(currentSongTitle)
                        .setArtist(currentArtist)
                        .build()
                )
                .build()

            // Stopped first for the same reason as in playAudio.
            player.stop()
            player.setMediaItem(mediaItem)
            player.prepare()
            // Set after prepare(), but loading happens on the playback thread, so nothing plays
            // before this takes effect.
            player.playWhenReady = false

            PlaybackManager.setPlaying(false)
            PlayerViewModel.updatePlaying(false)

            updateNotification()

            Log.d(TAG, "Prepared only: $url")
        } catch (e: Exception) {
            Log.e(TAG, "Prepare error: ${e.message}", e)
        }
    }

    private fun togglePlayback() {
        val player = exoPlayer ?: return

        try {
            // The branch is chosen by isPlaying, which is false while buffering, so a toggle
            // during buffering takes the play branch.
            if (player.isPlaying) {
                player.pause()
                PlaybackManager.pause()
                PlayerViewModel.updatePlaying(false)
                Log.d(TAG, "Playback paused")
            } else {
                player.play()
                // Idle after a stop or an error, the player starts nothing, so the state reported
                // is the player's own; onIsPlayingChanged follows once it does play.
                PlaybackManager.setPlaying(player.isPlaying)
                PlayerViewModel.updatePlaying(player.isPlaying)
                startPositionUpdates()
                Log.d(TAG, "Playback started")
            }

            // Runs after either branch so the stores hold a current position and the notification
            // shows the matching play or pause icon.
            updateCurrentPosition()
            updateNotification()
        } catch (e: Exception) {
            Log.e(TAG, "Toggle error: ${e.message}", e)
        }
    }

    /**
     * Leaves the player idle with both stores zeroed. The rebuilt notification shows the play icon
     * and is no longer ongoing.
     */
    private fun stopAudio() {
        exoPlayer?.stop()

        PlaybackManager.setPlaying(false)
        PlaybackManager.pause()
        PlayerViewModel.updatePlaying(false)

        stopPositionUpdates()

        PlayerViewModel.updatePosition(0L)
        PlayerViewModel.updateDuration(0L)
        PlaybackManager.updatePosition(0L)
        PlaybackManager.updateDuration(0L)

        updateNotification()
    }

    private fun seekAudio(position: Long) {
        val player = exoPlayer ?: return

        try {
            // Clamped to the known length. Example: with a duration of 180000 ms, seekTo(200000)
            // becomes 180000 and seekTo(-5) becomes 0. While the duration is unknown the upper
            // bound is 0, so every seek lands on 0.
            val safePosition = position.coerceIn(
                0L,
                player.duration.coerceAtLeast(0L)
            )

            player.seekTo(safePosition)

            // Published at once instead of waiting for the next poll, which may not come if
            // playback is paused.
            PlayerViewModel.updatePosition(safePosition)
            PlaybackManager.updatePosition(safePosition)
        } catch (e: Exception) {
            Log.e(TAG, "Seek error: ${e.message}", e)
        }
    }

    private fun updateCurrentPosition() {
        val player = exoPlayer ?: return

        val position = player.currentPosition.coerceAtLeast(0L)
        val duration = player.duration.coerceAtLeast(0L)

        PlayerViewModel.updatePosition(position)
        PlaybackManager.updatePosition(position)

        // A duration is published only once it is known, so an unknown one never overwrites the
        // last real value with zero.
        if (duration > 0L) {
            PlayerViewModel.updateDuration(duration)
            PlaybackManager.updateDuration(duration)
        }
    }

    /**
     * The runnable lives in the companion, and each start removes the previous one, so only one
     * loop runs. The first tick is posted immediately.
     */
    private fun startPositionUpdates() {
        stopPositionUpdates()

        positionUpdateRunnable = object : Runnable {
            override fun run() {
                val player = exoPlayer ?: return

                val position = player.currentPosition.coerceAtLeast(0L)
                val duration = player.duration.coerceAtLeast(0L)

                PlayerViewModel.updatePosition(position)
                PlaybackManager.updatePosition(position)

                if (duration > 0L) {
                    PlayerViewModel.updateDuration(duration)
                    PlaybackManager.updateDuration(duration)
                }

                // The loop reposts itself only while the player is playing, so it ends by itself
                // on pause even if stopPositionUpdates is not called.
                if (player.isPlaying) {
                    mainHandler.postDelayed(this, POSITION_UPDATE_INTERVAL)
                }
            }
        }

        mainHandler.post(positionUpdateRunnable!!)
    }

    private fun stopPositionUpdates() {
        positionUpdateRunnable?.let {
            mainHandler.removeCallbacks(it)
        }

        positionUpdateRunnable = null
    }

    /**
     * Each button gets its own action and request code (101 to 103), so the three PendingIntents
     * stay separate. FLAG_IMMUTABLE gives the explicit mutability flag that newer Android versions
     * require.
     */
    private fun createServicePendingIntent(action: String, requestCode: Int): PendingIntent {
        val intent = Intent(this, MusicService::class.java).apply {
            this.action = action
        }

        return PendingIntent.getService(
            this,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Notifying with the foreground notification's ID replaces it in place. Failures are only
     * logged, so a notification problem never interrupts playback handling.
     */
    private fun updateNotification() {
        try {
            val manager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            manager.notify(
                NOTIFICATION_ID,
                createNotification()
            )
        } catch (e: Exception) {
            Log.e(TAG, "Notification update error: ${e.message}", e)
        }
    }

    /**
     * Rebuilt from scratch on every call from the current title, artist and playing state. The
     * content intent reuses an existing MainActivity instance through CLEAR_TOP and SINGLE_TOP.
     */
    private fun createNotification(): Notification {
        val contentIntent = PendingIntent.getActivity(
            this,
            10,
            Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK
            },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val previousPendingIntent = createServicePendingIntent(ACTION_PREVIOUS, 101)
        val playPausePendingIntent = createServicePendingIntent(ACTION_PLAY_PAUSE, 102)
        val nextPendingIntent = createServicePendingIntent(ACTION_NEXT, 103)

        val isPlayingNow = exoPlayer?.isPlaying == true

        val playIcon = if (isPlayingNow) {
            android.R.drawable.ic_media_pause
        } else {
            android.R.drawable.ic_media_play
        }

        val playLabel = if (isPlayingNow) {
            "مکث"
        } else {
            "پخش"
        }

        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_music_note)
            .setContentTitle(currentSongTitle)
            .setContentText(currentArtist)
            .setContentIntent(contentIntent)
            .setOngoing(isPlayingNow)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .addAction(
                android.R.drawable.ic_media_previous,
                "قبلی",
                previousPendingIntent
            )
            .addAction(
                playIcon,
                playLabel,
                playPausePendingIntent
            )
            .addAction(
                android.R.drawable.ic_media_next,
                "بعدی",
                nextPendingIntent
            )

        // Compact view index 1 is the second action added, the play/pause button. The media style
        // is skipped when no session exists.
        mediaSession?.let { session ->
            builder.setStyle(
                MediaStyleNotificationHelper.MediaStyle(session)
                    .setShowActionsInCompactView(1)
            )
        }

        return builder.build()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return super.onBind(intent)
    }

    /**
     * Polling stops before the player is released, so no tick reads a released player. The session
     * is released before the player it wraps. Clearing instance and the pending URLs turns
     * companion calls into no-ops and keeps a later service from replaying old requests.
     */
    override fun onDestroy() {
        Log.d(TAG, "========== SERVICE DESTROYED ==========")

        stopPositionUpdates()
        PlaybackManager.clear()

        instance = null
        pendingPrepareUrl = null
        pendingPlayUrl = null

        mediaSession?.release()
        mediaSession = null
        sessionPlayer = null

        exoPlayer?.release()
        exoPlayer = null

        serviceScope.cancel()

        super.onDestroy()
    }

    companion object {
        private const val TAG = "BASTAK_MUSIC_SERVICE"

        private const val CHANNEL_ID = "music_playback_channel"
        private const val NOTIFICATION_ID = 1002

        private const val ACTION_PREVIOUS =
            "com.garnoro.app.ACTION_PREVIOUS"

        private const val ACTION_PLAY_PAUSE =
            "com.garnoro.app.ACTION_PLAY_PAUSE"

        private const val ACTION_NEXT =
            "com.garnoro.app.ACTION_NEXT"

        /**
         * 500 ms gives two position updates per second while playing.
         */
        private const val POSITION_UPDATE_INTERVAL = 500L

        /**
         * Shared across service instances for the life of the process; nothing here synchronizes
         * reads and writes.
         */
        private var instance: MusicService? = null
        private var pendingPrepareUrl: String? = null
        private var pendingPlayUrl: String? = null
        private var positionUpdateRunnable: Runnable? = null

        fun getInstance(): MusicService? = instance

        /**
         * Returns false when no service exists.
         */
        fun isPlaying(): Boolean {
            return instance?.exoPlayer?.isPlaying == true
        }

        /**
         * Does nothing when no service exists. Unlike URLs, song info is not kept for later.
         */
        fun setSongInfo(title: String, artist: String) {
            instance?.apply {
                currentSongTitle = title.ifBlank { "آهنگ در حال پخش" }
                currentArtist = artist
                updateNotification()
            }
        }

        /**
         * With a live service the URL is prepared at once. Otherwise it is parked, and a second
         * call before creation overwrites the first. Parking does not create the service.
         */
        fun prepareUrl(url: String?) {
            Log.d(TAG, "prepareUrl: $url")

            val service = instance

            if (service != null) {
                service.prepareAudio(url)
            } else {
                pendingPrepareUrl = url
            }
        }

        /**
         * Same parking rule as prepareUrl. A blank URL is parked too, and playAudio rejects it at
         * replay time.
         */
        fun playUrl(url: String?) {
            Log.d(TAG, "playUrl: $url")

            val service = instance

            if (service != null) {
                service.playAudio(url)
            } else {
                pendingPlayUrl = url
            }
        }

        /**
         * This and the following controls do nothing when no service exists, and they are not
         * queued.
         */
        fun togglePlay() {
            instance?.togglePlayback()
        }

        fun seekTo(position: Long) {
            instance?.seekAudio(position)
        }

        fun stopPlayback() {
            instance?.stopAudio()
        }
    }
}
