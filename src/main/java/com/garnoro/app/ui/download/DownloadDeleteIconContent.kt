/*
 * Supplies the downloads screen's delete icon, tinted with the theme's error colour and labelled
 * from a string resource for accessibility.
 */
package com.garnoro.app.ui.download

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garnoro.app.R
import com.garnoro.app.ui.theme.error

val DownloadDeleteIconContent: @Composable () -> Unit = {
    Icon(Icons.Default.Delete, stringResource(R.string.downloads_delete), tint = error)
}
