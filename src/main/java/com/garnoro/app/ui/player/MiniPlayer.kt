/*
 * Shows a compact now-playing bar for the current song, reading song, play state, position and
 * duration from PlaybackManager flows so it recomposes whenever playback changes. The bar can be
 * hidden locally with a close button, and that dismissal lasts only until the song id changes.
 * Previous and next go through PlaybackManager, while play/pause goes through MusicService. A thin
 * bar at the bottom shows position as a share of duration, and the close button sits at the
 * leading edge in RTL layouts and at the trailing edge otherwise.
 */
package com.garnoro.app.ui.player

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Tapping anywhere outside the inner buttons calls onClick; the caller decides what that opens.
 */
@Composable
fun MiniPlayer(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Each collectAsState subscribes for as long as this composable is shown, so any new emission
    // from these four flows triggers a recomposition.
    val song by PlaybackManager.currentSong.collectAsState()
    val isPlaying by PlaybackManager.isPlaying.collectAsState()
    val position by PlaybackManager.position.collectAsState()
    val duration by PlaybackManager.duration.collectAsState()

    // This runs on every recomposition, including each position update, so it can log often during
    // playback.
    Log.d("BASTAK_MINI", "MiniPlayer song = ${song?.id} / ${song?.songTitle}")

    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    // Dismissal is remembered per composition only and never touches playback, so removing the bar
    // from the tree and adding it back shows it again.
    var isDismissed by remember { mutableStateOf(false) }

    // Reset dismissed state whenever a new song starts
    LaunchedEffect(song?.id ?: 0) {
        // The effect restarts only when the key changes, with a null song keyed as 0. For example,
        // if the bar is dismissed during song 5 and song 6 starts, the key changes and the bar
        // reappears. Replaying song 5 keeps the same key, so the bar stays hidden.
        isDismissed = false
    }

    // The reset effect is declared above this early return so it still runs while the bar is
    // hidden; otherwise a dismissed bar could never come back.
    if (song == null || isDismissed) {
        Log.d("BASTAK_MINI", "MiniPlayer HIDDEN - song=${song?.id}, dismissed=$isDismissed")
        return
    }

    // For position 30000 and duration 120000 the result is 0.25. A duration of 0 or less gives 0
    // rather than dividing by zero, and coerceIn caps a position that overshoots the duration at
    // 1.
    val progress = if (duration > 0) (position.toFloat() / duration).coerceIn(0f, 1f) else 0f

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        color          = MaterialTheme.colorScheme.surface,
        tonalElevation = 6.dp,
        shadowElevation = 4.dp
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Top accent line
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(MaterialTheme.colorScheme.primary)
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // RTL only: dismiss button comes first
                if (isRtl) {
                    // This only sets the local flag; the song keeps playing.
                    IconButton(
                        onClick  = { isDismissed = true },
                        modifier = Modifier.size(36.dp)
                    ) {
                        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                    }
                }

                // Song info
                Column(
                    modifier            = Modifier
                        .weight(1f)
                        .padding(horizontal = 4.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The !! cannot fail here because the early return above already excluded a
                    // null song in this composition.
                    Text(
                        text      = song!!.songTitle,
                        style     = MaterialTheme.typography.bodyMedium,
                        overflow  = TextOverflow.Ellipsis,
                        maxLines  = 1
                    )
                    Spacer(Modifier.height(2.dp))
                    Text(
                        text       = song!!.artistName,
                        color      = MaterialTheme.colorScheme.onSurfaceVariant,
                        style      = MaterialTheme.typography.bodySmall,
                        overflow   = TextOverflow.Ellipsis,
                        maxLines   = 1
                    )
                }

                // Controls
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment     = Alignment.CenterVertically
                ) {
                    // Previous
                    IconButton(onClick = { PlaybackManager.previous() }) {
                        Icon(imageVector = Icons.Filled.SkipPrevious, contentDescription = null)
                    }
                    // Play/Pause — circular primary button
                    Box(
                        modifier = Modifier
                            .size(42.dp)
                            .clip(RoundedCornerShape(50))
                            .background(MaterialTheme.colorScheme.primary),
                        contentAlignment = Alignment.Center
                    ) {
                        // The play/pause icon inside this button is tinted onPrimary so it stays
                        // readable on the primary-colored circle drawn by the enclosing Box.
                        IconButton(onClick = { MusicService.togglePlay() }) {
                            // The icon and its spoken description both switch on isPlaying, so
                            // they always describe the action a tap would take.
                            Icon(
                                imageVector        = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                                contentDescription = if (isPlaying) "توقف" else "پخش",
                                tint               = MaterialTheme.colorScheme.onPrimary
                            )
                        }
                    }
                    // Next
                    IconButton(onClick = { PlaybackManager.next() }) {
                        Icon(imageVector = Icons.Filled.SkipNext, contentDescription = null)
                    }
                }

                // LTR only: dismiss button on the far end
                if (!isRtl) {
                    // This is the LTR counterpart of the RTL button above, so exactly one close
                    // button is shown in any layout direction.
                    IconButton(
                        onClick  = { isDismissed = true },
                        modifier = Modifier.size(36.dp)
                    ) {
                        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                    }
                }
            }

            // Progress bar
            Box(
                modifier         = Modifier.fillMaxWidth().height(2.dp).background(MaterialTheme.colorScheme.surfaceVariant),
                contentAlignment = Alignment.TopStart
            ) {
                // fillMaxWidth takes a fraction of the track width, so a progress of 0.25 colors
                // the first quarter and the surfaceVariant track shows through the rest.
                Box(
                    modifier = Modifier.fillMaxWidth(progress).height(2.dp).background(MaterialTheme.colorScheme.primary)
                )
            }
        }
    }
}
