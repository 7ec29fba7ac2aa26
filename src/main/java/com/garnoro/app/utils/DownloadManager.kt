/*
 * Queues background file downloads as one-time work requests and finds, names and cancels files in
 * a fixed download folder. startDownload passes its arguments to DownloadWorker only through input
 * data keys. It tags each request both with its song id and with a shared tag, and the two cancel
 * methods rely on those tags. The file lookup and unique-name helpers run every name through
 * sanitizeFileName, so callers can pass raw titles. statusUpdates turns the worker's local
 * broadcasts into a flow of song id and status pairs.
 */
package com.garnoro.app.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Holds no state other than the context, so separate instances act on the same work queue and the
 * same folder.
 */
class DownloadManager(private val context: Context) {
    
    /**
     * Returns the work request id at once, without waiting for the download to start; the caller
     * can use this id to track the work.
     */
    fun startDownload(
        url: String,
        fileName: String,
        songId: Int,
        isZip: Boolean = false
    ): UUID {
        Log.d("BASTAK_DOWNLOAD_MANAGER", "========== START DOWNLOAD ==========")
        Log.d("BASTAK_DOWNLOAD_MANAGER", "URL: $url")
        Log.d("BASTAK_DOWNLOAD_MANAGER", "FileName: $fileName")
        Log.d("BASTAK_DOWNLOAD_MANAGER", "SongId: $songId")
        Log.d("BASTAK_DOWNLOAD_MANAGER", "IsZip: $isZip")
        
        // The work runs only while the network is connected and storage is not low; until then it
        // stays queued.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresStorageNotLow(true)
            .build()
        
        // The worker receives its parameters only through these keys.
        val inputData = Data.Builder()
            .putString(DownloadWorker.KEY_URL, url)
            .putString(DownloadWorker.KEY_FILE_NAME, fileName)
            .putInt(DownloadWorker.KEY_SONG_ID, songId)
            .putBoolean(DownloadWorker.KEY_IS_ZIP, isZip)
            .build()
        
        // A zero initial delay makes the work eligible to run as soon as the constraints are met.
        val downloadRequest = OneTimeWorkRequest.Builder(DownloadWorker::class.java)
            .setConstraints(constraints)
            .setInputData(inputData)
            .setInitialDelay(0, TimeUnit.SECONDS)
            .addTag("download_$songId")
            .addTag("download")
            .build()
        
        Log.d("BASTAK_DOWNLOAD_MANAGER", "WorkRequest created: ${downloadRequest.id}")
        WorkManager.getInstance(context).enqueue(downloadRequest)
        Log.d("BASTAK_DOWNLOAD_MANAGER", "WorkManager enqueued: ${downloadRequest.id}")
        Log.d("BASTAK_DOWNLOAD_MANAGER", "======================================")
        
        return downloadRequest.id
    }
    
    /**
     * Cancels every request tagged with this song id, so a song queued twice has both requests
     * cancelled.
     */
    fun cancelDownload(songId: Int) {
        WorkManager.getInstance(context).cancelAllWorkByTag(
            "download_$songId"
        )
    }
    
    /**
     * Every request made by startDownload carries this shared tag, so this cancels all of them.
     */
    fun cancelAllDownloads() {
        WorkManager.getInstance(context).cancelAllWorkByTag(
            "download"
        )
    }
    
    /**
     * Creates the folder on first use. The result of mkdirs is ignored, so the folder may still be
     * missing if creation fails.
     */
    private fun getDownloadDirectory(): File {
        val directory = File(Environment.getExternalStorageDirectory(), "${Environment.DIRECTORY_DOWNLOADS}/GarnoRoDownload")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        return directory
    }
    
    /**
     * For example, a:b  c.mp3 becomes a_b c.mp3, because the colon becomes an underscore and the
     * run of spaces collapses to one.
     */
    fun sanitizeFileName(fileName: String): String {
        // Remove invalid characters for filenames
        val invalidChars = "[\\\\/:*?\"<>|]".toRegex()
        var sanitized = fileName.replace(invalidChars, "_")
        
        // Remove multiple spaces
        sanitized = sanitized.replace(Regex("\\s+"), " ")
        
        // Trim
        sanitized = sanitized.trim()
        
        return sanitized
    }
    
    /**
     * Returns null when the name is missing or points to a directory rather than a file.
     */
    fun getDownloadedFilePath(fileName: String): String? {
        val sanitizedFileName = sanitizeFileName(fileName)
        val file = File(getDownloadDirectory(), sanitizedFileName)
        return if (file.exists() && file.isFile) {
            file.absolutePath
        } else {
            null
        }
    }
    
    fun isFileDownloaded(fileName: String): Boolean {
        return getDownloadedFilePath(fileName) != null
    }
    
    /**
     * The result is the sanitized name. For example, if song.mp3 and song (1).mp3 both exist, the
     * loop returns song (2).mp3.
     */
    fun getUniqueFileName(fileName: String): String {
        var uniqueName = sanitizeFileName(fileName)
        val directory = getDownloadDirectory()
        val dotIndex = uniqueName.lastIndexOf('.')
        
        // Split off the extension (dot included) so the counter goes before it
        val nameWithoutExt = if (dotIndex > 0) {
            uniqueName.substring(0, dotIndex)
        } else {
            uniqueName
        }
        val extension = if (dotIndex > 0) {
            uniqueName.substring(dotIndex)
        } else {
            ""
        }
        
        // While the file already exists, add (1), (2), etc.
        var counter = 1
        // Checks for the name but does not create the file, so two callers can get the same name
        // before either of them writes.
        while (File(directory, uniqueName).exists()) {
            uniqueName = "$nameWithoutExt ($counter)$extension"
            counter++
        }
        
        Log.d("BASTAK_DOWNLOAD_MANAGER", "Unique file name: $uniqueName")
        return uniqueName
    }

    /**
     * DownloadWorker's status broadcasts as (song id, status) pairs, received while collected.
     */
    fun statusUpdates(): Flow<Pair<Int, String>> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context?, intent: Intent) {
                // A broadcast without extras gives song id 0 and an empty status.
                trySend(intent.getIntExtra(DownloadWorker.EXTRA_SONG_ID, 0) to (intent.getStringExtra(DownloadWorker.EXTRA_STATUS) ?: ""))
            }
        }
        // The receiver is not exported, so only broadcasts from inside the app reach it.
        ContextCompat.registerReceiver(context, receiver, IntentFilter(DownloadWorker.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_NOT_EXPORTED)
        // Unregisters the receiver when the collector stops, so no receiver is left behind after
        // collection ends.
        awaitClose { context.unregisterReceiver(receiver) }
    }
}
