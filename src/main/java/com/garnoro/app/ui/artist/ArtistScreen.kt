/*
 * Artist page that takes an artist's stats and songs from ArtistViewModel and renders them in one
 * lazy list. Loading starts whenever the name changes, and a further page is requested whenever
 * the list sits at its end. While no songs exist a centered spinner or error fills the screen;
 * after that the list shows the stats row, the songs and a footer for loading more or the end of
 * the list.
 */
package com.garnoro.app.ui.artist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnoro.app.R
import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.artistslist.BackTopBar
import com.garnoro.app.ui.artistslist.rememberAtEnd
import com.garnoro.app.ui.home.HomeSongItem
import com.garnoro.app.ui.theme.LocalBastakColors
import com.garnoro.app.ui.theme.amber

/** Artist page: song, album and video counts, then the songs, a page more each time the list's end shows. */
@Composable
fun ArtistScreen(
    artistName: String,
    onSongClick: (Song) -> Unit,
    onBack: () -> Unit,
    viewModel: ArtistViewModel = hiltViewModel()
) {
    val c = LocalBastakColors.current
    val songs by viewModel.songs.collectAsState()
    val stats by viewModel.artistStats.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isLoadingMore by viewModel.isLoadingMore.collectAsState()
    val hasMore by viewModel.hasMore.collectAsState()
    val error by viewModel.error.collectAsState()
    val listState = rememberLazyListState()
    // True while rememberAtEnd reports the list at its end; it drives the paging effect below.
    val atEnd by rememberAtEnd(listState)

    // Keyed on the name, so opening another artist in the same screen loads that artist's data
    // again.
    LaunchedEffect(artistName) { viewModel.loadArtistData(artistName) }
    // Keyed on atEnd and songs.size, so if a new page still leaves the list at its end the effect
    // runs again and asks for another page. With no songs yet, the first page is left to
    // loadArtistData.
    LaunchedEffect(atEnd, songs.size) { if (atEnd && songs.isNotEmpty()) viewModel.loadMoreSongs() }

    Scaffold(
        topBar = {
            BackTopBar(onBack, c) { Text(artistName, color = c.onBackground, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1) }
        }
    ) { padding ->
        Box(Modifier.fillMaxSize().background(c.background).padding(padding)) {
            // Branch order matters: the full-screen spinner and error show only while no song is
            // loaded, so once songs exist a running or failed load keeps the list visible.
            when {
                isLoading && songs.isEmpty() -> CircularProgressIndicator(color = amber, modifier = Modifier.align(Alignment.Center))
                // error is a delegated property and cannot be smart-cast, hence the ?: "" even
                // after the null check.
                error != null && songs.isEmpty() ->
                    Text(error ?: "", color = c.textSecondary, modifier = Modifier.align(Alignment.Center).padding(24.dp))
                else -> LazyColumn(Modifier.fillMaxSize(), state = listState, contentPadding = PaddingValues(16.dp)) {
                    item {
                        Row(Modifier.fillMaxWidth().padding(bottom = 12.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                            // Missing stats show 0 for each of the three counts.
                            listOf(
                                (stats?.songCount ?: 0) to R.string.artist_stats_songs,
                                (stats?.albumCount ?: 0) to R.string.artist_stats_albums,
                                (stats?.videoCount ?: 0) to R.string.artist_stats_videos
                            ).forEach { (count, label) ->
                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    Text("$count", color = amber, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                                    Text(stringResource(label), color = c.textSecondary, fontSize = 13.sp)
                                }
                            }
                        }
                    }
                    // The no-song message sits under the stats row when loading has ended with no
                    // songs and no error.
                    if (songs.isEmpty()) item { Text(stringResource(R.string.artist_no_song), color = c.textSecondary, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center) }
                    // Song ids are the item keys, so they must be unique across all loaded pages,
                    // as LazyColumn rejects duplicate keys.
                    items(songs, key = { it.id }) { song -> HomeSongItem(song = song, onClick = { onSongClick(song) }) }
                    if (isLoadingMore) item { Box(Modifier.fillMaxWidth(), Alignment.Center) { CircularProgressIndicator(color = amber) } }
                    // The end marker needs at least one song, so an empty artist shows only the
                    // no-song message.
                    if (!hasMore && songs.isNotEmpty()) item {
                        Text(stringResource(R.string.artist_end_of_list), color = c.textSecondary, modifier = Modifier.fillMaxWidth().padding(8.dp), textAlign = TextAlign.Center)
                    }
                }
            }
        }
    }
}
