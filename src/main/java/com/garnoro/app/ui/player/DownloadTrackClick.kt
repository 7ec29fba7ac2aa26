/*
 * Implements an album track's download click as a function object. It logs the track name, then
 * passes both launchers, the permission flag and the context to checkPermissionAndDownload. It
 * also passes a callback that starts the track download through the view model.
 */
package com.garnoro.app.ui.player

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

import com.garnoro.app.data.models.AlbumTrack

/**
 * Click handler for an album track's download button: checks storage permission, then downloads.
 */
class DownloadTrackClick(
    val track: AlbumTrack,
    val viewModel: PlayerViewModel,
    val manageStorageLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    val hasStoragePermission: MutableState<Boolean>,
    val context: Context
) : () -> Unit {
    override operator fun invoke() {
        Log.d("BASTAK_PLAYER", "📥 DOWNLOAD TRACK: ${track.songName}")
        // The view model is called only from the onSuccess callback, never directly here, so the
        // download starts only when checkPermissionAndDownload invokes it.
        checkPermissionAndDownload(
            manageStorageLauncher = manageStorageLauncher,
            permissionLauncher = permissionLauncher,
            hasStoragePermission = hasStoragePermission,
            context = context,
            onSuccess = { viewModel.downloadAlbumTrack(track) }
        )
    }
}
