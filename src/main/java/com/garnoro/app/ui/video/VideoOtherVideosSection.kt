/*
 * Shows an "other videos" section: a bold, emoji-prefixed title, then either a centered progress
 * spinner or a horizontally scrolling row of cards, one per song. The class receives its colors,
 * layout direction, click callback and two Compose State holders, and invoke is meant to be called
 * as a lazy-list item. Because the State values are read inside invoke, the section recomposes
 * when the video list or the loading flag changes.
 */
package com.garnoro.app.ui.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnoro.app.R
import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.theme.BastakColors
import com.garnoro.app.ui.theme.amber

/**
 * The list and loading flag are passed as State holders, not plain values, so that reading them
 * inside invoke subscribes this composable to their changes.
 */
internal class VideoOtherVideosSection(
    private val colors: BastakColors,
    private val otherVideos: State<List<Song>>,
    private val isRtl: Boolean,
    private val onVideoClick: (Song) -> Unit,
    private val isLoadingVideos: State<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
            Text(
                "🎬 ${stringResource(R.string.video_other_videos)}",
                color = colors.onBackground,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(bottom = 8.dp),
                style = MaterialTheme.typography.titleMedium
            )

            // The loading flag wins: while it is true, the row is not shown even if the list
            // already has items.
            if (isLoadingVideos.value) {
                // The spinner box is 120dp tall and the row is 140dp, so the section grows by 20dp
                // when loading ends.
                Box(modifier = Modifier.fillMaxWidth().height(120.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(modifier = Modifier.size(32.dp), color = amber)
                }
            } else {
                LazyRow(
                    modifier = Modifier.fillMaxWidth().height(140.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Keying by id keeps each card's item state with its song across reorders, and
                    // duplicate ids make LazyRow throw; an empty list still reserves the 140dp
                    // row.
                    items(otherVideos.value, key = { it.id }) { video ->
                        OtherVideoCard(
                            song = video,
                            isRtl = isRtl,
                            onClick = { onVideoClick(video) }
                        )
                    }
                }
            }
        }
    }
}
