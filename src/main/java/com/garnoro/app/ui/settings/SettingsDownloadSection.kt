/*
 * Places the download rows inside a titled section and forwards every argument unchanged.
 */
package com.garnoro.app.ui.settings

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.garnoro.app.R
import com.garnoro.app.data.preference.Settings

/**
 * Context is forwarded so the permission row can start system settings activities. Storage size
 * and permission state arrive already computed, so this composable makes no storage queries
 * itself.
 */
@Composable
internal fun LazyItemScope.SettingsDownloadSection(settings: Settings?, storageSize: String, hasStoragePermission: Boolean, showDownloadQualityDialog: MutableState<Boolean>, showAutoDownloadDialog: MutableState<Boolean>, context: Context, viewModel: SettingsViewModel) {
    SettingsSection(title = stringResource(R.string.settings_download)) {
        SettingsDownloadItems(settings = settings, storageSize = storageSize, hasStoragePermission = hasStoragePermission, showDownloadQualityDialog = showDownloadQualityDialog, showAutoDownloadDialog = showAutoDownloadDialog, context = context, viewModel = viewModel)
    }
}
