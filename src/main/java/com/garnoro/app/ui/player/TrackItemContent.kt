/*
 * Draws one row of an album's track list inside a lazy list; the caller constructs it once and
 * invokes it with each row index. The constructor takes the track list, theme colors, the shared
 * current-track and is-playing states, and the launchers, storage-permission flag and context that
 * the download button needs. Each invocation reads both states, so a row recomposes when the
 * current track changes or playback starts or stops. A tap on the row goes to a TrackClick built
 * from the index and track. Each row also gets its own download action object that carries the
 * launchers and permission state.
 */
package com.garnoro.app.ui.player

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PlayCircle
import androidx.compose.material.icons.outlined.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnoro.app.R
import com.garnoro.app.data.models.AlbumTrack
import com.garnoro.app.ui.theme.BastakColors
import com.garnoro.app.ui.theme.amber

/** محتوای هر آیتم لیست آهنگ‌ها */
class TrackItemContent(
    private val items: List<AlbumTrack>,
    private val colors: BastakColors,
    private val currentTrackIndex: State<Int>,
    private val viewModel: PlayerViewModel,
    private val isRtl: Boolean,
    private val isPlaying: State<Boolean>,
    private val manageStorageLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val hasStoragePermission: MutableState<Boolean>,
    private val context: Context
) {
    /**
     * Builds the row for position i. It throws an index exception if i lies outside items, so the
     * caller must pass only indices below items.size.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val track = items[i]
        // Reading currentTrackIndex.value during composition subscribes this row to it. When the
        // index moves from 2 to 3, rows 2 and 3 recompose and swap their highlight.
        val isCurrent = i == currentTrackIndex.value
        // The current row gets amber at 15 percent opacity, and every other row gets the theme
        // surface color.
        val rowBg = if (isCurrent) amber.copy(alpha = 0.15f) else colors.surface
        // Modifier order matters here. The clip comes before the background, so the fill has
        // rounded corners. The clickable comes before the padding, so the whole padded row
        // responds to taps, not just its content.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(rowBg)
                .clickable(
                    onClick = TrackClick(index = i, track = track, viewModel = viewModel)
                )
                .padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The two branches emit the same five children with spacers, in reverse order, so the
            // icon and track number swap ends.
            if (isRtl) {
                // آیکون سمت راست، متن وسط، ترتیب سمت چپ
                Icon(
                    imageVector = if (isCurrent && isPlaying.value) Icons.Outlined.VolumeUp
                    else Icons.Outlined.PlayCircle,
                    contentDescription = if (isCurrent && isPlaying.value) stringResource(R.string.player_playing) else "پخش ترانه",
                    modifier = Modifier.size(24.dp),
                    tint = if (isCurrent) amber else colors.textSecondary
                )
                // The play icon and the track name always have a 12dp gap, while the download
                // button gets 8dp on each side.
                Spacer(Modifier.width(12.dp))
                // weight(1f) gives the name all width left after the fixed-size icon, button and
                // number. maxLines = 1 keeps long names from making the row taller.
                Text(
                    text = track.songName,
                    modifier = Modifier.weight(1f),
                    color = if (isCurrent) amber else colors.onBackground,
                    fontSize = 15.sp,
                    fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1
                )
                Spacer(Modifier.width(8.dp))
                // This branch wraps DownloadTrackAction, while the other branch uses
                // DownloadTrackClick, so a change to one download path doesn't reach the
                // other.
                AlbumTrackDownloadButton(
                    DownloadTrackAction(
                        track = track,
                        viewModel = viewModel,
                        manageStorageLauncher = manageStorageLauncher,
                        permissionLauncher = permissionLauncher,
                        hasStoragePermission = hasStoragePermission,
                        context = context
                    )
                )
                // The trailing gap before the track number is 8dp, the same as the leading one.
                Spacer(Modifier.width(8.dp))
                // Shows a one-based position, so index 0 is labelled "1".
                Text(
                    text = (i + 1).toString(),
                    color = if (isCurrent) amber else colors.textSecondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
            } else {
                // ترتیب سمت چپ، دانلود، متن وسط، آیکون سمت راست
                Text(
                    text = (i + 1).toString(),
                    color = if (isCurrent) amber else colors.textSecondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
                // Same 8dp gap between the track number and the download button as in the
                // right-to-left branch.
                Spacer(Modifier.width(8.dp))
                AlbumTrackDownloadButton(
                    DownloadTrackClick(
                        track = track,
                        viewModel = viewModel,
                        manageStorageLauncher = manageStorageLauncher,
                        permissionLauncher = permissionLauncher,
                        hasStoragePermission = hasStoragePermission,
                        context = context
                    )
                )
                Spacer(Modifier.width(8.dp))
                // This name text matches the other branch: weighted to fill the row, one line, and
                // bold amber only for the current track.
                Text(
                    text = track.songName,
                    modifier = Modifier.weight(1f),
                    color = if (isCurrent) amber else colors.onBackground,
                    fontSize = 15.sp,
                    fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1
                )
                Spacer(Modifier.width(12.dp))
                // The speaker icon appears only when this row is current and playback is on. A
                // current but paused row shows the play icon, still tinted amber. The description
                // uses a string resource while playing and a fixed literal otherwise.
                Icon(
                    imageVector = if (isCurrent && isPlaying.value) Icons.Outlined.VolumeUp
                    else Icons.Outlined.PlayCircle,
                    contentDescription = if (isCurrent && isPlaying.value) stringResource(R.string.player_playing) else "پخش ترانه",
                    modifier = Modifier.size(24.dp),
                    tint = if (isCurrent) amber else colors.textSecondary
                )
            }
        }
    }
}
