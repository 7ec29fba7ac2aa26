package com.garnoro.app.ui.player

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.garnoro.app.data.models.AlbumTrack

/**
 * A click handler bound to one track. As a () -> Unit it can be passed wherever a click handler
 * is expected.
 */
internal class DownloadTrackAction(
    private val track: AlbumTrack,
    private val viewModel: PlayerViewModel,
    private val manageStorageLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val hasStoragePermission: MutableState<Boolean>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        Log.d(
            "BASTAK_PLAYER",
            "📥 DOWNLOAD TRACK: ${track.songName}"
        )
        // No download starts here. The track and viewModel are wrapped in DownloadAlbumTrack
        // and handed to checkPermissionAndDownload with both launchers and the permission state.
        checkPermissionAndDownload(
            manageStorageLauncher = manageStorageLauncher,
            permissionLauncher = permissionLauncher,
            hasStoragePermission = hasStoragePermission,
            context = context,
            onSuccess = DownloadAlbumTrack(
                viewModel = viewModel,
                track = track
            )
        )
    }
}
