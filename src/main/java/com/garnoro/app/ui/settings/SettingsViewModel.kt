/*
 * Backs the settings screen with three StateFlows: the stored Settings, the state of the app
 * update check, and the formatted size of the downloaded music folder. Each flow is filled by
 * coroutines in viewModelScope, started from init or from UI calls. Every preference change goes
 * through updateSetting, which copies the current Settings, persists it and republishes it, so
 * changes are ignored until loadSettings has emitted once. Updating follows a fixed order:
 * checkForUpdate must reach Available before downloadUpdate acts, and the downloaded APK must
 * match this app's package name and signers before the installer opens. Storage sizing and
 * clearing use MediaStore on Android 10 and later, and walk the folder directly on older versions.
 */
package com.garnoro.app.ui.settings

import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnoro.app.data.api.MusicApi
import com.garnoro.app.data.preference.AutoDownloadMode
import com.garnoro.app.data.preference.Quality
import com.garnoro.app.data.preference.Settings
import com.garnoro.app.data.preference.SettingsPreferences
import com.garnoro.app.data.preference.ThemeMode
import com.garnoro.app.data.repository.SongRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val preferences: SettingsPreferences,
    private val repository: SongRepository,
    private val api: MusicApi,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Stays null until preferences emit for the first time; while it is null, updateSetting drops
     * every change.
     */
    private val _settings = MutableStateFlow<Settings?>(null)
    val settings: StateFlow<Settings?> = _settings

    /**
     * Moves through Idle, Loading, then Available, UpToDate or Error; Available can go on to
     * Downloading, then DownloadComplete or Error.
     */
    private val _updateState = MutableStateFlow<UpdateState>(UpdateState.Idle)
    val updateState: StateFlow<UpdateState> = _updateState

    /**
     * Holds display text, not bytes; it reads "0 B" before the first calculation and after a
     * successful clearCache.
     */
    private val _storageSize = MutableStateFlow("0 B")
    val storageSize: StateFlow<String> = _storageSize

    /**
     * Each call launches its own coroutine, so all three run concurrently and none waits for
     * another.
     */
    init {
        loadSettings()
        checkForUpdate()
        calculateStorageSize()
    }

    private fun loadSettings() {
        viewModelScope.launch {
            // collect does not return while the preference flow stays open, so this coroutine
            // lives as long as the ViewModel; values saved by updateSetting also come back through
            // it.
            preferences.getSettings().collect { _settings.value = it }
        }
    }

    /**
     * Public so the screen can recompute the size, for example after downloads finish.
     */
    fun calculateStorageSize() {
        viewModelScope.launch {
            val size = getTotalDownloadSize()
            _storageSize.value = formatSize(size)
            Log.d("BASTAK_SETTINGS", "Storage size: ${formatSize(size)}")
        }
    }

    /**
     * An exception from either branch gives 0, so the screen shows "0.0 B" instead of failing.
     */
    private suspend fun getTotalDownloadSize(): Long {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getSizeFromMediaStore()
            } else {
                getSizeFromFileSystem()
            }
        } catch (e: Exception) {
            Log.e("BASTAK_SETTINGS", "Error calculating storage size: ${e.message}", e)
            0L
        }
    }

    /**
     * LIKE with % on both sides matches any relative path containing the folder name, so files in
     * nested folders are counted too. A null cursor leaves the total at 0.
     */
    private fun getSizeFromMediaStore(): Long {
        var totalSize = 0L
        val projection = arrayOf(MediaStore.Downloads.SIZE)
        
        // استفاده از relative_path برای فیلتر کردن
        val selection = "${MediaStore.Downloads.RELATIVE_PATH} LIKE ?"
        val selectionArgs = arrayOf("%GarnoRoDownload%")
        
        context.contentResolver.query(
            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )?.use { cursor ->
            val sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Downloads.SIZE)
            while (cursor.moveToNext()) {
                // Adds the SIZE column of each matching Downloads row.
                totalSize += cursor.getLong(sizeIndex)
            }
        }
        
        Log.d("BASTAK_SETTINGS", "MediaStore total size: $totalSize bytes")
        return totalSize
    }

    private fun getSizeFromFileSystem(): Long {
        // Below Android 10 the public Downloads/GarnoRoDownload folder is read directly instead of
        // through MediaStore.
        val folder = File(Environment.getExternalStorageDirectory(), "${Environment.DIRECTORY_DOWNLOADS}/GarnoRoDownload")
        return getFolderSize(folder)
    }

    /**
     * Recursive. A missing directory counts as 0, and a null listFiles result (not a directory, or
     * unreadable) adds nothing.
     */
    private fun getFolderSize(dir: File): Long {
        if (!dir.exists()) return 0
        var size = 0L
        dir.listFiles()?.forEach { file ->
            size += if (file.isDirectory) getFolderSize(file) else file.length()
        }
        return size
    }

    /**
     * Divides by 1024 until the value is below 1024 or the unit reaches GB. For example, 1,572,864
     * bytes becomes 1536 KB, then 1.5 MB, shown as "1.5 MB". format uses the default locale, so
     * digits and the decimal separator follow it.
     */
    private fun formatSize(sizeInBytes: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB")
        var size = sizeInBytes.toDouble()
        var unitIndex = 0
        
        // The unit bound stops at GB, so very large totals are shown as thousands of GB.
        while (size >= 1024 && unitIndex < units.size - 1) {
            size /= 1024
            unitIndex++
        }
        
        return "%.1f %s".format(size, units[unitIndex])
    }

    /**
     * Removes the downloaded files. The size is reset to "0 B" only if deletion threw nothing;
     * otherwise the old text stays.
     */
    fun clearCache() {
        viewModelScope.launch {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    deleteFilesFromMediaStore()
                } else {
                    deleteFilesFromFileSystem()
                }
                _storageSize.value = "0 B"
                Log.d("BASTAK_SETTINGS", "Cache cleared")
            } catch (e: Exception) {
                Log.e("BASTAK_SETTINGS", "Error clearing cache: ${e.message}", e)
            }
        }
    }

    private fun deleteFilesFromMediaStore() {
        val selection = "${MediaStore.Downloads.RELATIVE_PATH} LIKE ?"
        val selectionArgs = arrayOf("%GarnoRoDownload%")
        // Uses the same selection as getSizeFromMediaStore, so the rows that were counted are the
        // rows deleted. The return value is the number of rows removed.
        val deleted = context.contentResolver.delete(
            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            selection,
            selectionArgs
        )
        Log.d("BASTAK_SETTINGS", "Deleted $deleted files from MediaStore")
    }

    private fun deleteFilesFromFileSystem() {
        val folder = File(Environment.getExternalStorageDirectory(), "${Environment.DIRECTORY_DOWNLOADS}/GarnoRoDownload")
        if (folder.exists()) {
            deleteFolder(folder)
        }
    }

    /**
     * Depth first: files and subfolders go before their parent, because File.delete succeeds only
     * on an empty directory. Failed deletions are ignored.
     */
    private fun deleteFolder(dir: File) {
        dir.listFiles()?.forEach { file ->
            if (file.isDirectory) deleteFolder(file) else file.delete()
        }
        dir.delete()
    }

    /**
     * Every toggle and setter below builds a new Settings with copy and hands it to updateSetting.
     */
    fun toggleAutoPlay() = updateSetting { it.copy(autoPlayNext = !it.autoPlayNext) }
    fun toggleShowLyrics() = updateSetting { it.copy(showLyrics = !it.showLyrics) }
    fun toggleGlassEffect() = updateSetting { it.copy(glassEffect = !it.glassEffect) }
    fun toggleNotificationPlayback() = updateSetting { it.copy(notificationPlayback = !it.notificationPlayback) }
    fun toggleNotificationDownload() = updateSetting { it.copy(notificationDownloadComplete = !it.notificationDownloadComplete) }
    fun toggleNotificationNewSong() = updateSetting { it.copy(notificationNewSong = !it.notificationNewSong) }
    fun setThemeMode(mode: ThemeMode) = updateSetting { it.copy(themeMode = mode) }
    fun setPlaybackQuality(quality: Quality) = updateSetting { it.copy(playbackQuality = quality) }
    fun setDownloadQuality(quality: Quality) = updateSetting { it.copy(downloadQuality = quality) }
    fun setAutoDownload(mode: AutoDownloadMode) = updateSetting { it.copy(autoDownload = mode) }
    fun setFontSize(size: Int) = updateSetting { it.copy(fontSize = size) }
    fun setLanguage(language: String) = updateSetting { it.copy(language = language) }
    fun setInstantQualitySwitch(enabled: Boolean) = updateSetting { it.copy(instantQualitySwitch = enabled) }
    fun setKeepAliveInBackground(enabled: Boolean) = updateSetting { it.copy(keepAliveInBackground = enabled) }
    /**
     * Clamps to -1..2. For example, 5 is stored as 2 and -3 as -1.
     */
    fun setExtraDownloadQuality(quality: Int) = updateSetting { it.copy(extraDownloadQuality = quality.coerceIn(-1, 2)) }

    /** The settings screen offers the update check; checkForUpdate also runs once at start. */
    val isUpdateCheckEnabled = true

    /**
     * Starts the chooser from the caller's Context, not the injected application context. Starting
     * an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK throws.
     */
    fun shareApp(context: Context) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, "🎵 نمونه موزیک - بهترین اپلیکیشن موسیقی\nhttps://music-app.example/app")
        }
        context.startActivity(Intent.createChooser(send, null))
    }

    /**
     * Signs in with the device's Google account (the Google account service behind
     * AccountManager): the OAuth token it gives is stored as userToken. Without an account or a
     * token nothing changes.
     */
    fun loginWithGoogle() {
        viewModelScope.launch {
            val accountManager = AccountManager.get(context)
            // Only the first account of the type is used. With none, the coroutine just ends.
            val account = accountManager.getAccountsByType(GOOGLE_ACCOUNT_TYPE).firstOrNull() ?: return@launch
            // blockingGetAuthToken blocks, so it runs on the IO dispatcher. Passing true lets the
            // account service notify the user when authentication is needed. Any exception becomes
            // a null token.
            val token = withContext(Dispatchers.IO) {
                try {
                    accountManager.blockingGetAuthToken(account, GOOGLE_TOKEN_SCOPE, true)
                } catch (e: Exception) {
                    Log.e("BASTAK_SETTINGS", "Google sign-in failed: ${e.message}", e)
                    null
                }
            }
            // Saving goes through updateSetting, which launches a further coroutine.
            if (!token.isNullOrBlank()) updateSetting { it.copy(userToken = token) }
        }
    }

    /**
     * Signed-out state is an empty userToken.
     */
    fun logout() = updateSetting { it.copy(userToken = "") }

    /** Signs out and hands the token back to the account service, so it is not used again. */
    fun deleteAccount() {
        // Reads the current snapshot. Only a non-blank token is handed to invalidateAuthToken, and
        // then the stored token is cleared either way.
        _settings.value?.userToken?.takeIf { it.isNotBlank() }?.let {
            AccountManager.get(context).invalidateAuthToken(GOOGLE_ACCOUNT_TYPE, it)
        }
        logout()
    }

    /**
     * The snapshot is read when the coroutine runs. The new value is persisted first and then
     * published directly, so the UI does not wait for the preference flow to emit it again.
     */
    private fun updateSetting(update: (Settings) -> Settings) {
        viewModelScope.launch {
            _settings.value?.let { current ->
                val updated = update(current)
                preferences.updateSettings(updated)
                _settings.value = updated
            }
        }
    }

    fun checkForUpdate() {
        viewModelScope.launch {
            _updateState.value = UpdateState.Loading

            try {
                val currentVersion = try {
                    // Falls back to "1.0.0" when the lookup throws; the next line also covers a
                    // null versionName.
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName
                } catch (_: Exception) {
                    "1.0.0"
                }

                val response = api.getUpdateInfo(currentVersion ?: "1.0.0")
                // An HTTP failure or a false success flag gives a connection error. A successful
                // reply without data gives a data error. Any thrown exception gives an error that
                // includes its message.
                if (response.isSuccessful && response.body()?.success == true) {
                    val data = response.body()?.data
                    if (data != null) {
                        if (data.hasUpdate) {
                            _updateState.value = UpdateState.Available(
                                latestVersion = data.latestVersion,
                                downloadUrl = data.downloadUrl,
                                fileSizeHuman = data.fileSizeHuman,
                                changelog = data.changelog,
                                isForceUpdate = data.forceUpdate
                            )
                        } else {
                            _updateState.value = UpdateState.UpToDate
                        }
                    } else {
                        _updateState.value = UpdateState.Error("خطا در دریافت اطلاعات بروزرسانی")
                    }
                } else {
                    _updateState.value = UpdateState.Error("خطا در ارتباط با سرور")
                }
            } catch (e: Exception) {
                _updateState.value = UpdateState.Error("خطا: ${e.message}")
            }
        }
    }

    fun downloadUpdate() {
        val state = _updateState.value
        // Acts only on Available with a non-empty URL. Downloading is set before the launch, so a
        // second tap sees Downloading and does nothing.
        if (state is UpdateState.Available && state.downloadUrl.isNotEmpty()) {
            _updateState.value = UpdateState.Downloading
            viewModelScope.launch {
                downloadApk(state.downloadUrl)
            }
        }
    }

    private suspend fun downloadApk(url: String) {
        try {
            // A new client is built for each download, with a 60 s connect timeout and a 120 s
            // read timeout.
            val client = OkHttpClient.Builder()
                .connectTimeout(60, java.util.concurrent.TimeUnit.SECONDS)
                .readTimeout(120, java.util.concurrent.TimeUnit.SECONDS)
                .build()

            val request = Request.Builder().url(url).build()
            // Network calls must not run on the main thread
            val response = withContext(Dispatchers.IO) { client.newCall(request).execute() }

            // No external storage to save to fails like an HTTP error, and may be tried again.
            val cacheDir = context.getExternalFilesDir(null)
            if (!response.isSuccessful || cacheDir == null) {
                // The response is closed before returning, so its connection is released.
                response.close()
                _updateState.value = UpdateState.Error("دانلود ناموفق")
                return
            }
            // Fixed name in app-specific external storage, overwritten by each download.
            val apkFile = File(cacheDir, "garnoro-latest.apk")

            withContext(Dispatchers.IO) {
                // Both streams are closed by use. The copy runs on IO because it reads the whole
                // body from the network.
                response.body?.byteStream()?.use { input ->
                    FileOutputStream(apkFile).use { output ->
                        input.copyTo(output)
                    }
                }
            }

            // The check runs before any install. A mismatch deletes the file and reports an error.
            val matchesApp = withContext(Dispatchers.IO) { isSignedLikeThisApp(apkFile) }
            if (!matchesApp) {
                apkFile.delete()
                _updateState.value = UpdateState.Error("بسته بروزرسانی نامعتبر است")
                return
            }

            // DownloadComplete is published just before the installer intent starts.
            _updateState.value = UpdateState.DownloadComplete(apkFile.absolutePath)
            installApk(apkFile)

        } catch (e: Exception) {
            _updateState.value = UpdateState.Error("خطا در دانلود: ${e.message}")
        }
    }

    /**
     * True only when the archive parses, has this app's package name, and has a non-empty signer
     * set equal to the installed app's set. toSet ignores order. Android 9 and later read
     * signingInfo; older versions read signatures. Any exception gives false.
     */
    private fun isSignedLikeThisApp(file: File): Boolean {
        val pm = context.packageManager
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val flags = PackageManager.GET_SIGNING_CERTIFICATES
                val archive = pm.getPackageArchiveInfo(file.absolutePath, flags) ?: return false
                if (archive.packageName != context.packageName) return false
                val archiveSigners = archive.signingInfo?.apkContentsSigners ?: return false
                val installedSigners = pm.getPackageInfo(context.packageName, flags)
                    .signingInfo?.apkContentsSigners ?: return false
                archiveSigners.isNotEmpty() && archiveSigners.toSet() == installedSigners.toSet()
            } else {
                @Suppress("DEPRECATION")
                val flags = PackageManager.GET_SIGNATURES
                val archive = pm.getPackageArchiveInfo(file.absolutePath, flags) ?: return false
                if (archive.packageName != context.packageName) return false
                @Suppress("DEPRECATION")
                val archiveSigners = archive.signatures ?: return false
                @Suppress("DEPRECATION")
                val installedSigners = pm.getPackageInfo(context.packageName, flags)
                    .signatures ?: return false
                archiveSigners.isNotEmpty() && archiveSigners.toSet() == installedSigners.toSet()
            }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * The authority must match a FileProvider declared for this app; otherwise getUriForFile
     * throws IllegalArgumentException. NEW_TASK is needed because the context is the application
     * one, and the read grant lets the installer open the content URI.
     */
    private fun installApk(file: File) {
        if (!file.exists()) return

        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )

        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        context.startActivity(intent)
    }

    private companion object {
        /**
         * The account type and token scope passed to AccountManager in loginWithGoogle and
         * deleteAccount.
         */
        const val GOOGLE_ACCOUNT_TYPE = "com.google"
        const val GOOGLE_TOKEN_SCOPE = "oauth2:email"
    }
}
