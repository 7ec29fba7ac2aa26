/*
 * Maps the current download status to a single 24dp indicator, so the row around it keeps the same
 * size in every state. Both values are read during composition, so a change of status or progress
 * redraws it. Only the downloading branch reads the progress value.
 */
package com.garnoro.app.ui.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Done
import androidx.compose.material.icons.outlined.Error
import androidx.compose.material.icons.outlined.Save
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnoro.app.R
import com.garnoro.app.ui.theme.BastakColors
import com.garnoro.app.ui.theme.amber
import com.garnoro.app.utils.DownloadStatus

/**
 * Shows the download state of the current song: an icon, or a progress ring with the percentage.
 */
@Composable
fun DownloadStatusIcon(
    colors: BastakColors,
    downloadStatus: State<DownloadStatus>,
    downloadProgress: State<Int>
) {
    when (downloadStatus.value) {
        DownloadStatus.IDLE -> {
            Icon(
                imageVector = Icons.Outlined.Save,
                contentDescription = stringResource(R.string.player_download),
                modifier = Modifier.size(24.dp),
                tint = colors.textSecondary
            )
        }
        // Two layers stack in one 24dp box: a spinning ring, with the percentage text centred on
        // top.
        DownloadStatus.DOWNLOADING -> {
            Box(
                modifier = Modifier.size(24.dp),
                contentAlignment = Alignment.Center
            ) {
                // No progress value is passed, so the ring spins indeterminately, and the actual
                // figure appears only in the text.
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = amber,
                    strokeWidth = 2.dp
                )
                // The progress value is shown as given and is not clamped. For example, 45 becomes
                // "45%".
                Text(
                    text = "${downloadProgress.value}%",
                    color = amber,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // The completed state uses a fixed green rather than a theme colour, so it does not change
        // with the colour scheme.
        DownloadStatus.COMPLETED -> {
            Icon(
                imageVector = Icons.Outlined.Done,
                contentDescription = stringResource(R.string.player_download_complete),
                modifier = Modifier.size(24.dp),
                tint = Color.Green
            )
        }
        // The failed state takes its tint from the Material theme's error colour. The other states
        // use the passed colours or fixed colours.
        DownloadStatus.FAILED -> {
            Icon(
                imageVector = Icons.Outlined.Error,
                contentDescription = stringResource(R.string.player_download_error),
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.error
            )
        }
    }
}
