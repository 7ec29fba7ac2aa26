/*
 * Shows the player for the song id in the route, or a progress spinner until SharedViewModel's
 * selected song matches that id. A LaunchedEffect keyed on the id asks songLoadEffect to load the
 * song when the selection is missing or different. The screen switches to PlayerScreen once the
 * state catches up.
 */
package com.garnoro.app

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garnoro.app.ui.SharedViewModel
import com.garnoro.app.ui.player.PlayerScreen

class PlayerEntryContent(
    private val sharedViewModel: SharedViewModel,
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        // Missing arguments fall back to id 0 and no auto-play.
        val songId = backStackEntry.arguments?.getInt("songId") ?: 0
        val shouldAutoPlay = backStackEntry.arguments?.getBoolean("autoPlay") ?: false

        val songState = sharedViewModel.selectedSong.collectAsState()

        LaunchedEffect(songId) {
            songLoadEffect(songId, sharedViewModel, songState)
        }

        val song = songState.value

        // Checking the id keeps a previously selected song off screen: with song 7 selected and
        // route id 12, the spinner shows until song 12 arrives.
        if (song != null && song.id == songId) {
            PlayerScreen(
                song = song,
                onBack = {
                    navController.popBackStack()
                },
                onArtistClick = { artist ->
                    navController.navigate("artist/${Uri.encode(artist)}")
                },
                autoPlay = shouldAutoPlay
            )
        } else {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
    }
}
