/*
 * Supplies the label for the downloads permission button from a string resource; its RowScope
 * receiver matches the content slot of Material buttons.
 */
package com.garnoro.app.ui.download

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garnoro.app.R

val DownloadPermissionButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.downloads_permission_button))
}
