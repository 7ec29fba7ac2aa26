/*
 * Renders the cancel action of the download quality dialog, which closes the dialog through the
 * state flag that the caller owns.
 */
package com.garnoro.app.ui.settings

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.garnoro.app.R

@Composable
fun DownloadQualityDismissButton(showDownloadQualityDialog: MutableState<Boolean>) {
    // A tap just sets the flag to false and writes no preference, so the current download quality
    // stays unchanged.
    TextButton(
        onClick = { showDownloadQualityDialog.value = false },
        content = {
            Text(
                stringResource(R.string.common_cancel),
                color = com.garnoro.app.ui.theme.LocalBastakColors.current.onSurfaceVariant
            )
        })
}
