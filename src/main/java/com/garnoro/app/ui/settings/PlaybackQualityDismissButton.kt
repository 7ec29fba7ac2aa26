/*
 * Renders a text button with the shared done label that closes the playback quality dialog by
 * setting the caller's visibility flag to false.
 */
package com.garnoro.app.ui.settings

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.garnoro.app.R

@Composable
fun PlaybackQualityDismissButton(showPlaybackQualityDialog: MutableState<Boolean>) {
    TextButton(
        onClick = { showPlaybackQualityDialog.value = false },
        content = { Text(stringResource(R.string.common_done)) },
    )
}
