/*
 * Shows the video player for the route's song, or a spinner until the selected song matches that
 * id.
 */
package com.garnoro.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.garnoro.app.ui.SharedViewModel
import com.garnoro.app.ui.video.VideoPlayerScreen

/**
 * video/{songId}: the song navigateToContent selected, loaded by id when another one is selected.
 */
@Composable
fun VideoRoute(viewModel: SharedViewModel, navController: NavHostController, onBack: () -> Unit) {
    val songId = currentEntry().arguments?.getInt("songId") ?: 0
    val songState = viewModel.selectedSong.collectAsState()
    // Keyed on songId, so the load effect starts again only when the route's id changes.
    LaunchedEffect(songId) { songLoadEffect(songId, viewModel, songState) }
    val song = songState.value
    // A selection left over from another song, e.g. id 5 while the route asks for 9, keeps the
    // spinner up.
    if (song != null && song.id == songId) {
        VideoPlayerScreen(song = song, onBack = onBack)
    } else {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }
}
