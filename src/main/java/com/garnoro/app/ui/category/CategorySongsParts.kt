package com.garnoro.app.ui.category

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnoro.app.R
import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.home.HomeSongItem
import com.garnoro.app.ui.theme.BastakColors
import com.garnoro.app.ui.theme.amber

// Pieces of CategorySongsScreenContent's list.

@Composable
internal fun CategorySongsHeader(colors: BastakColors, songsState: State<List<Song>>) {
    Text(
        "${stringResource(R.string.category_songs_title)} (${songsState.value.size})",
        color = colors.onBackground,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}

@Composable
internal fun songsItemContent(song: Song, onSongClick: (Song) -> Unit) = HomeSongItem(song = song, onClick = { onSongClick(song) })

@Composable
internal fun retryLabel() = Text(stringResource(R.string.home_retry), color = Color.Black)

@Composable
internal fun loadingMoreIndicator() = Box(Modifier.fillMaxWidth().padding(8.dp), Alignment.Center) {
    CircularProgressIndicator(color = amber, modifier = Modifier.size(24.dp))
}

@Composable
internal fun songsEndFooter(colors: BastakColors) = Text(
    stringResource(R.string.artist_end_of_list),
    color = colors.textSecondary,
    modifier = Modifier.fillMaxWidth().padding(8.dp),
    textAlign = TextAlign.Center
)
