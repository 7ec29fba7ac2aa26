/*
 * Runs as a WorkManager coroutine job that downloads one file over HTTP into a subfolder of the
 * public Downloads directory, reporting progress through a notification and an app-scoped
 * broadcast. doWork reads the URL, file name, song id and zip flag from the input data and checks
 * them. It then hands off to downloadFile, which sends the request on the IO dispatcher. That
 * method writes through MediaStore on Android 10 and up, or straight to a file on older releases.
 * Both write paths copy the body in 16 KB chunks and report progress in five-percent steps when
 * the length is known. One notification id, derived from the worker id, is reused for every
 * update, so each state replaces the same notification.
 */
package com.garnoro.app.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContentValues
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.garnoro.app.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

/**
 * Expects KEY_URL and KEY_FILE_NAME in its input data; KEY_SONG_ID and KEY_IS_ZIP may be absent
 * and then default to 0 and false.
 */
class DownloadWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * KEY_ constants name the input data entries a caller supplies, and EXTRA_ constants name the
     * extras receivers read; ACTION_DOWNLOAD_COMPLETE is sent for progress and failure too, not
     * only for completion.
     */
    companion object {
        const val CHANNEL_ID = "bastak_music_downloads"
        const val KEY_URL = "download_url"
        const val KEY_FILE_NAME = "file_name"
        const val KEY_IS_ZIP = "is_zip"
        const val KEY_SONG_ID = "song_id"

        const val ACTION_DOWNLOAD_COMPLETE = "com.garnoro.app.DOWNLOAD_COMPLETE"
        const val EXTRA_SONG_ID = "song_id"
        const val EXTRA_STATUS = "status"
        const val EXTRA_FILE_PATH = "file_path"
        const val EXTRA_PROGRESS = "progress"

        /**
         * Subfolder under the public Downloads directory, used by both write paths.
         */
        private const val DOWNLOAD_FOLDER = "GarnoRoDownload"
    }

    /**
     * Looked up from the application context on every access rather than cached.
     */
    private val notificationManager: NotificationManager
        get() = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override suspend fun doWork(): Result {
        Log.d("BASTAK_DOWNLOAD", "========== DOWNLOAD WORKER STARTED ==========")

        try {
            val url = inputData.getString(KEY_URL)
            Log.d("BASTAK_DOWNLOAD", "URL: $url")

            val fileName = inputData.getString(KEY_FILE_NAME)
            Log.d("BASTAK_DOWNLOAD", "FileName: $fileName")

            // A missing song id falls back to 0, which is then sent in every broadcast of this
            // run.
            val songId = inputData.getInt(KEY_SONG_ID, 0)
            Log.d("BASTAK_DOWNLOAD", "SongId: $songId")

            val isZip = inputData.getBoolean(KEY_IS_ZIP, false)
            Log.d("BASTAK_DOWNLOAD", "IsZip: $isZip")

            // Bad input returns failure() so WorkManager does not rerun it; no notification has
            // been shown yet at this point.
            if (url.isNullOrEmpty()) {
                Log.e("BASTAK_DOWNLOAD", "❌ URL is null or empty")
                sendBroadcast(songId, "failed", null, 0)
                return Result.failure()
            }

            if (fileName.isNullOrEmpty()) {
                Log.e("BASTAK_DOWNLOAD", "❌ FileName is null or empty")
                sendBroadcast(songId, "failed", null, 0)
                return Result.failure()
            }

            Log.d("BASTAK_DOWNLOAD", "✅ All data valid, starting download...")

            // On Android 8 and up the channel must exist before the first notify, so it is created
            // before the first showNotification call.
            val notificationId = createNotificationId()
            createNotificationChannel()

            showNotification(
                notificationId = notificationId,
                text = "شروع دانلود...",
                progress = 0,
                isZip = isZip,
                ongoing = true
            )

            sendBroadcast(songId, "downloading", null, 0)

            Log.d("BASTAK_DOWNLOAD", "📥 Downloading file...")
            // Suspends until the whole body is written; IOExceptions from the network or storage
            // propagate to the catch blocks below.
            val filePath = downloadFile(url, fileName, songId, notificationId, isZip)

            Log.d("BASTAK_DOWNLOAD", "✅ Download completed! File: $filePath")

            // Progress 100 makes showNotification drop the bar and set auto-cancel, and ongoing
            // false lets the user swipe it away.
            showNotification(
                notificationId = notificationId,
                text = if (isZip) "دانلود ZIP با موفقیت انجام شد" else "آهنگ با موفقیت دانلود شد",
                progress = 100,
                isZip = isZip,
                ongoing = false
            )

            sendBroadcast(songId, "completed", filePath, 100)

            return Result.success()

        } catch (e: IOException) {
            // I/O errors ask WorkManager to retry with its backoff, yet a failed broadcast is
            // still sent first, so listeners may later see downloading again for the same song id.
            Log.e("BASTAK_DOWNLOAD", "❌ IO Exception: ${e.message}", e)
            sendBroadcast(inputData.getInt(KEY_SONG_ID, 0), "failed", null, 0)
            return Result.retry()

        } catch (e: Exception) {
            // Any other exception is terminal: failure() means WorkManager will not rerun this
            // request.
            Log.e("BASTAK_DOWNLOAD", "❌ Exception: ${e.message}", e)
            // A cancelled or failed run leaves no ongoing progress notification behind.
            notificationManager.cancel(createNotificationId())
            sendBroadcast(inputData.getInt(KEY_SONG_ID, 0), "failed", null, 0)
            return Result.failure()
        }
    }

    private suspend fun downloadFile(
        url: String,
        fileName: String,
        songId: Int,
        notificationId: Int,
        isZip: Boolean
    ): String {

        // The blocking OkHttp execute and the stream copying run on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            Log.d("BASTAK_DOWNLOAD", "Creating OkHttpClient...")

            // A new client is built for each run; the 120 second read timeout applies to each read
            // from the socket, not to the whole download.
            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build()

            val request = Request.Builder()
                .url(url)
                .get()
                .build()

            Log.d("BASTAK_DOWNLOAD", "Executing request...")
            // use closes the response, and with it the body stream, once the chosen write path
            // returns or throws.
            client.newCall(request).execute().use { response ->

                Log.d("BASTAK_DOWNLOAD", "Response code: ${response.code}")

                // Non-2xx codes become IOException, so they land in the retry branch of doWork.
                if (!response.isSuccessful) {
                    Log.e("BASTAK_DOWNLOAD", "❌ HTTP error: ${response.code}")
                    throw IOException("HTTP ${response.code}")
                }

                val body = response.body
                if (body == null) {
                    Log.e("BASTAK_DOWNLOAD", "❌ Response body is null")
                    throw IOException("Response body is empty")
                }

                // OkHttp reports -1 when the length is unknown, which turns off percentage updates
                // in both write paths.
                val contentLength = body.contentLength()
                Log.d("BASTAK_DOWNLOAD", "Content Length: $contentLength bytes")

                // برای اندروید 10 به بالا
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val filePath = downloadUsingMediaStore(
                        body = body,
                        fileName = fileName,
                        contentLength = contentLength,
                        songId = songId,
                        notificationId = notificationId,
                        isZip = isZip
                    )

                    Log.d("BASTAK_DOWNLOAD", "✅ File saved to: $filePath")
                    return@withContext filePath
                } else {
                    // برای اندروید 9 به پایین
                    val filePath = downloadLegacy(
                        body = body,
                        fileName = fileName,
                        contentLength = contentLength,
                        songId = songId,
                        notificationId = notificationId,
                        isZip = isZip
                    )

                    Log.d("BASTAK_DOWNLOAD", "✅ File saved to: $filePath")
                    return@withContext filePath
                }
            }
        }

    }

    /**
     * Inserts a pending MediaStore download row, streams the body into it, clears the pending
     * flag, then reads the DATA column to return a path on disk. The pending flag keeps other apps
     * from seeing a partly written file. Any exception after the insert deletes the row before
     * rethrowing, so no partial entry stays in Downloads.
     */
    private fun downloadUsingMediaStore(
        body: ResponseBody,
        fileName: String,
        contentLength: Long,
        songId: Int,
        notificationId: Int,
        isZip: Boolean
    ): String {
        Log.d("BASTAK_DOWNLOAD", "📱 Downloading using MediaStore (Android 10+)")

        val contentResolver = applicationContext.contentResolver

        // The MIME type follows only the zip flag; every non-zip download is labelled audio/mpeg.
        val mimeType = if (isZip) "application/zip" else "audio/mpeg"

        val contentValues = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, fileName)
            put(MediaStore.Downloads.MIME_TYPE, mimeType)
            put(MediaStore.Downloads.RELATIVE_PATH, "${Environment.DIRECTORY_DOWNLOADS}/$DOWNLOAD_FOLDER/")
            put(MediaStore.Downloads.IS_PENDING, 1)
        }

        // insert returns null if the provider refuses the row; that becomes an IOException, so
        // doWork retries.
        val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
            ?: throw IOException("Could not create download file")

        Log.d("BASTAK_DOWNLOAD", "URI: $uri")

        try {
            (contentResolver.openOutputStream(uri) ?: throw IOException("Could not open output stream")).use { outputStream ->
                body.byteStream().use { inputStream ->
                    val buffer = ByteArray(16 * 1024)
                    var readBytes: Int
                    var totalBytesRead = 0L
                    var lastReportedProgress = -1

                    // read returns up to 16 KB per call and -1 at end of stream; also captures the
                    // count so only the filled part of the buffer is written.
                    while (inputStream.read(buffer).also { readBytes = it } != -1) {
                        outputStream.write(buffer, 0, readBytes)
                        totalBytesRead += readBytes

                        if (contentLength > 0) {
                            // Multiplying before dividing keeps integer precision: with
                            // contentLength 2,000,000 and 114,688 bytes read (seven full 16 KB
                            // chunks), 11,468,800 / 2,000,000 gives 5, which is reported; the next
                            // full chunk gives 6 and is skipped. coerceIn caps a body longer than
                            // its declared length at 100.
                            val progress = ((totalBytesRead * 100) / contentLength).toInt().coerceIn(0, 100)

                            // Reports only on a change to a multiple of five, which limits
                            // broadcasts and notifications to about twenty per download; a
                            // multiple can be passed over when one read jumps past it.
                            if (progress != lastReportedProgress && (progress == 100 || progress % 5 == 0)) {
                                Log.d("BASTAK_DOWNLOAD", "Progress: $progress%")
                                sendBroadcast(songId, "downloading", null, progress)
                                showNotification(
                                    notificationId = notificationId,
                                    text = "در حال دانلود... $progress%",
                                    progress = progress,
                                    isZip = isZip,
                                    ongoing = true
                                )
                                lastReportedProgress = progress
                            }
                        }
                    }

                    outputStream.flush()
                }
            }

            // Clearing the pending flag publishes the finished file to other apps, and it runs
            // only after use has closed both streams.
            val contentValuesUpdate = ContentValues().apply {
                put(MediaStore.Downloads.IS_PENDING, 0)
            }
            contentResolver.update(uri, contentValuesUpdate, null, null)

            // DATA holds the absolute path on disk; doWork broadcasts this path, not the content
            // URI.
            val path: String? = contentResolver.query(uri, arrayOf(MediaStore.Downloads.DATA), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Downloads.DATA)
                    cursor.getString(columnIndex)
                } else {
                    null
                }
            }

            if (path != null) {
                Log.d("BASTAK_DOWNLOAD", "✅ File saved to: $path")
                return path
            }

            // A missing row or a null path counts as failure, and the catch below then deletes the
            // file already written.
            throw IOException("Could not get file path")

        } catch (e: Exception) {
            // Also catches the IOException thrown just above, so the inserted entry is removed in
            // every failure case before the exception reaches doWork.
            contentResolver.delete(uri, null, null)
            throw e
        }
    }

    /**
     * Used below Android 10: writes straight into the public Downloads subfolder with java.io,
     * creating the folder when it is absent. FileOutputStream truncates any existing file of the
     * same name, so a repeated download overwrites it.
     */
    private fun downloadLegacy(
        body: ResponseBody,
        fileName: String,
        contentLength: Long,
        songId: Int,
        notificationId: Int,
        isZip: Boolean
    ): String {
        Log.d("BASTAK_DOWNLOAD", "📁 Downloading using Legacy (Android 9-)")

        val downloadDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            DOWNLOAD_FOLDER
        )

        // If the folder cannot be created, opening the FileOutputStream below throws
        // FileNotFoundException, an IOException, so doWork retries.
        if (!downloadDir.exists()) {
            downloadDir.mkdirs()
            Log.d("BASTAK_DOWNLOAD", "Created directory: ${downloadDir.absolutePath}")
        }

        val file = File(downloadDir, fileName)
        Log.d("BASTAK_DOWNLOAD", "File path: ${file.absolutePath}")

        body.byteStream().use { inputStream ->
            FileOutputStream(file).use { outputStream ->
                val buffer = ByteArray(16 * 1024)
                var readBytes: Int
                var totalBytesRead = 0L
                var lastReportedProgress = -1

                while (inputStream.read(buffer).also { readBytes = it } != -1) {
                    outputStream.write(buffer, 0, readBytes)
                    totalBytesRead += readBytes

                    // Same five-percent reporting rule as the MediaStore path; an unknown length
                    // of -1 skips it entirely.
                    if (contentLength > 0) {
                        val progress = ((totalBytesRead * 100) / contentLength).toInt().coerceIn(0, 100)

                        if (progress != lastReportedProgress && (progress == 100 || progress % 5 == 0)) {
                            Log.d("BASTAK_DOWNLOAD", "Progress: $progress%")
                            sendBroadcast(songId, "downloading", null, progress)
                            showNotification(
                                notificationId = notificationId,
                                text = "در حال دانلود... $progress%",
                                progress = progress,
                                isZip = isZip,
                                ongoing = true
                            )
                            lastReportedProgress = progress
                        }
                    }
                }

                outputStream.flush()
            }
        }

        Log.d("BASTAK_DOWNLOAD", "✅ File saved to: ${file.absolutePath}")
        return file.absolutePath
    }

    /**
     * Every status goes out under this one action, and receivers tell states apart by
     * EXTRA_STATUS. setPackage limits delivery to receivers in this app's own package. filePath is
     * null except for the completed status.
     */
    private fun sendBroadcast(songId: Int, status: String, filePath: String?, progress: Int) {
        Log.d("BASTAK_DOWNLOAD", "📤 Sending broadcast: songId=$songId, status=$status, progress=$progress")
        val intent = Intent(ACTION_DOWNLOAD_COMPLETE).apply {
            putExtra(EXTRA_SONG_ID, songId)
            putExtra(EXTRA_STATUS, status)
            putExtra(EXTRA_FILE_PATH, filePath)
            putExtra(EXTRA_PROGRESS, progress)
            setPackage(applicationContext.packageName)
        }
        applicationContext.sendBroadcast(intent)
    }

    private fun createNotificationChannel() {
        // Channels exist only on Android 8 and up; IMPORTANCE_LOW shows the notification without
        // sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "دانلودهای بستک موزیک",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "وضعیت دانلود آهنگ\u200cها و آلبوم\u200cها"
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Always posts under the given id, so each call replaces this download's previous notification
     * instead of adding another.
     */
    private fun showNotification(
        notificationId: Int,
        text: String,
        progress: Int,
        isZip: Boolean,
        ongoing: Boolean
    ) {
        val contentTitle = if (isZip) "دانلود آلبوم" else "دانلود آهنگ"

        val builder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_download)
            .setContentTitle(contentTitle)
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOnlyAlertOnce(true)
            .setOngoing(ongoing)

        // Progress 0 shows no bar, 1 to 99 shows a determinate bar out of 100, and 100 removes the
        // bar and marks the notification auto-cancel; setOnlyAlertOnce keeps the repeated updates
        // from alerting again.
        if (progress in 1..99) {
            builder.setProgress(100, progress, false)
        } else if (progress == 100) {
            builder.setProgress(0, 0, false)
            builder.setAutoCancel(true)
        }

        notificationManager.notify(notificationId, builder.build())
    }

    /**
     * Derives a stable id from the WorkRequest id, so the catch in doWork can recompute it to
     * cancel the notification. Masking with 0x7FFFFFFF clears the sign bit, and the result falls
     * in 1000 to 900999. For a hashCode of -5, the mask gives 2147483643, modulo 900000 gives
     * 83643, and the id is 84643.
     */
    private fun createNotificationId(): Int {
        return (id.hashCode() and 0x7FFFFFFF) % 900000 + 1000
    }
}
