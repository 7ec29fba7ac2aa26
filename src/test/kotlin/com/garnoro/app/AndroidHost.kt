package com.garnoro.app

import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.garnoro.app.ui.player.MusicService
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Android's part that Robolectric leaves out, for the tests and the start launcher: a validated
 * network, a mounted external storage, WorkManager initialized as App Startup does, MediaStore's Downloads kept as files under
 * external storage, and the services the app starts created with their start commands delivered.
 * (work-testing 2.9.1 can't drive work-runtime 2.10.0: its TestScheduler instantiates
 * StartStopTokens, an interface there.)
 */
class AndroidHost : ExternalResource() {
    private val app get() = RuntimeEnvironment.getApplication()
    private var service: ServiceController<MusicService>? = null
    private var startId = 0

    override fun before() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        ShadowEnvironment.addExternalDir("emulated/0")
        allFilesAccess(AppOpsManager.MODE_DEFAULT)
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(app, Configuration.Builder().build())
        Robolectric.setupContentProvider(Downloads::class.java, MediaStore.AUTHORITY)
    }

    override fun after() {
        service?.destroy()
        // A finished worker stops watching its constraints through the main looper, then on
        // WorkManager's task thread: both run here, while the app is still up.
        val workManager = WorkManagerImpl.getInstance(app)
        val end = System.currentTimeMillis() + 10_000
        while (workManager.processor.hasWork() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val drained = CountDownLatch(1)
        workManager.workTaskExecutor.executeOnTaskThread { drained.countDown() }
        drained.await(10, TimeUnit.SECONDS)
    }

    /** The all-files access the user turns on or off in Settings (off by default, as on a device). */
    fun allFilesAccess(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)

    /** Starts what the app asked to start, then lets [millis] of the main looper's clock pass. */
    fun step(millis: Long = 10) {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            if (intent.component?.className != MusicService::class.java.name) continue
            val controller = service ?: Robolectric.buildService(MusicService::class.java, intent).create()
            service = controller
            controller.withIntent(intent).startCommand(0, ++startId)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** MediaStore's Downloads: each row is the file RELATIVE_PATH/DISPLAY_NAME under external storage. */
    class Downloads : ContentProvider() {
        private val files = mutableListOf<File>()

        override fun onCreate() = true

        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val dir = File(Environment.getExternalStorageDirectory(), values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
            val file = File(dir.apply { mkdirs() }, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
            files += file
            val row = ContentUris.withAppendedId(uri, files.size.toLong())
            shadowOf(context!!.contentResolver).registerOutputStreamSupplier(row) { FileOutputStream(file) }
            return row
        }

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { addRow(arrayOf(file(uri).absolutePath)) }

        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 1

        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = if (file(uri).delete()) 1 else 0

        override fun getType(uri: Uri): String? = null

        private fun file(uri: Uri) = files[ContentUris.parseId(uri).toInt() - 1]
    }
}
