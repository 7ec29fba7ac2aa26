/*
 * Renders the download rows and a clear-cache button. The quality and auto-download rows open the
 * caller's dialogs by setting their flags. The storage rows only display values computed by the
 * caller, and the permission row opens a system settings screen for this app.
 */
package com.garnoro.app.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garnoro.app.R
import com.garnoro.app.data.preference.Settings
import com.garnoro.app.ui.theme.error

@Composable
internal fun SettingsDownloadItems(settings: Settings?, storageSize: String, hasStoragePermission: Boolean, showDownloadQualityDialog: MutableState<Boolean>, showAutoDownloadDialog: MutableState<Boolean>, context: Context, viewModel: SettingsViewModel) {
    // Null settings show HIGH quality and OFF auto-download as fallbacks.
    SettingsMenuItem(label = stringResource(R.string.settings_download_quality), value = settings?.downloadQuality?.name ?: "HIGH", onClick = { showDownloadQualityDialog.value = true })
    SettingsMenuItem(label = stringResource(R.string.settings_auto_download), value = settings?.autoDownload?.name ?: "OFF", onClick = { showAutoDownloadDialog.value = true })
    // The click handler is empty, so this row only displays the size text.
    SettingsMenuItem(label = stringResource(R.string.settings_storage_size), value = storageSize, onClick = {})
    // Android 11+ needs the all-files access screen; older versions open the app details screen
    SettingsMenuItem(label = stringResource(R.string.settings_storage_permission), value = if (hasStoragePermission) stringResource(R.string.settings_storage_permission_enabled) else stringResource(R.string.settings_storage_permission_disabled), onClick = { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { val intent = Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION); intent.data = Uri.parse("package:" + context.packageName); context.startActivity(intent) } else { val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS); intent.data = Uri.parse("package:" + context.packageName); context.startActivity(intent) } })
    // The button is filled with the error colour at 20 percent alpha, and its text uses the full
    // error colour.
    Button(onClick = { viewModel.clearCache() }, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = error.copy(alpha = 0.2f), contentColor = error)) {
        Text(text = stringResource(R.string.settings_clear_cache))
    }
}
