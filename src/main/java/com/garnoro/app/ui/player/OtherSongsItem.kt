/*
 * Shows either a centered spinner or a horizontal row of song cards inside a lazy list item,
 * depending on the loading flag. Each card is marked current when its id matches the current
 * song's id. Each card is also handed a ChangeSongAction built from its song, the view model and
 * the two mutable states.
 */
package com.garnoro.app.ui.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.theme.amber

@Composable
fun LazyItemScope.OtherSongsItem(
    isLoadingOtherSongs: State<Boolean>,
    otherSongs: State<List<Song>>,
    currentSong: MutableState<Song>,
    viewModel: PlayerViewModel,
    isAutoPlay: MutableState<Boolean>,
) {
    // Reading value here subscribes this composable, so it recomposes when loading finishes.
    if (isLoadingOtherSongs.value) {
        Box(
            modifier = Modifier.fillMaxWidth().height(120.dp),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                color = amber,
            )
        }
    } else {
        LazyRow(
            modifier = Modifier.fillMaxWidth().height(140.dp),
            contentPadding = PaddingValues(horizontal = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            val songs = otherSongs.value
            // Items are keyed by song id, so ids must be unique within the list, and LazyRow
            // rejects duplicate keys.
            items(songs, key = { it.id }) { song ->
                OtherSongCard(song, song.id == currentSong.value.id, ChangeSongAction(song, viewModel, currentSong, isAutoPlay))
            }
        }
    }
}
