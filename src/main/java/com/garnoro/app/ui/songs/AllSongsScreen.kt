/*
 * Shows every song in a paged list fed by AllSongsViewModel, collecting its five flows as state so
 * that each change recomposes the screen. While the first page loads, a centered spinner shows. An
 * empty result shows a message, and otherwise the list opens with the server's total. Further
 * pages are requested by a trigger item placed after the last song, and tapping a song hands it to
 * onSongClick.
 */
package com.garnoro.app.ui.songs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnoro.app.R
import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.artistslist.BackTopBar
import com.garnoro.app.ui.home.HomeSongItem
import com.garnoro.app.ui.theme.LocalBastakColors
import com.garnoro.app.ui.theme.amber

@Composable
fun AllSongsScreen(
    onSongClick: (Song) -> Unit,
    onBack: () -> Unit,
    viewModel: AllSongsViewModel = hiltViewModel()
) {
    val c = LocalBastakColors.current
    val songs by viewModel.songs.collectAsState()
    val total by viewModel.total.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isLoadingMore by viewModel.isLoadingMore.collectAsState()
    val hasMore by viewModel.hasMore.collectAsState()

    Scaffold(
        topBar = {
            BackTopBar(onBack, c) { Text(stringResource(R.string.all_songs_title), color = c.onBackground, fontSize = 18.sp, fontWeight = FontWeight.Bold) }
        }
    ) { padding ->
        Box(Modifier.fillMaxSize().background(c.background).padding(padding), contentAlignment = Alignment.Center) {
            // Branch order matters: isLoading is checked first, so the empty message appears only
            // after the first page has returned with no songs.
            when {
                isLoading -> CircularProgressIndicator(color = amber)
                songs.isEmpty() -> Text(stringResource(R.string.all_songs_empty), color = c.textSecondary)
                else -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
                    // total is the count the server reports, not the size of the list loaded so
                    // far, so it can read 45 while only 20 songs show.
                    item { Text("$total ${stringResource(R.string.all_songs_count)}", color = c.textSecondary, fontSize = 13.sp) }
                    // Keying rows by id keeps each row's state tied to its song as new pages are
                    // appended.
                    items(songs, key = { it.id }) { song -> HomeSongItem(song = song, onClick = { onSongClick(song) }) }
                    // While a page loads, the spinner takes the trigger item's place, so the
                    // effect leaves composition and cannot ask again. When the page lands, the
                    // trigger comes back and its effect starts afresh.
                    if (isLoadingMore) {
                        item { CircularProgressIndicator(color = amber, modifier = Modifier.padding(16.dp)) }
                    } else if (hasMore) {
                        // Composed only once the list's end shows, which asks for the next page.
                        item { LaunchedEffect(songs.size) { viewModel.loadMore() } }
                    }
                }
            }
        }
    }
}
