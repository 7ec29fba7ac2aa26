/*
 * Builds the home destination from HomeScreen and maps each of its click callbacks to a route on
 * the shared NavHostController. It also watches SharedViewModel's pending song id and, when one
 * appears, opens the player with auto-play through pendingSongEffect. The destination's back-stack
 * entry comes from the composition through currentEntry.
 */
package com.garnoro.app

import android.net.Uri
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garnoro.app.ui.SharedViewModel
import com.garnoro.app.ui.home.HomeScreen

class HomeEntryContent(
    private val sharedViewModel: SharedViewModel,
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {

    /**
     * Artist names go through Uri.encode so characters such as a slash or space stay within one
     * route segment, e.g. AC/DC becomes AC%2FDC.
     */
    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        val pendingSongId = sharedViewModel.pendingSongId.collectAsState()

        // Keyed on the value, so the effect restarts on each change, and a null value navigates
        // nowhere.
        LaunchedEffect(pendingSongId.value) {
            pendingSongEffect(sharedViewModel, navController, pendingSongId)
        }

        // onPageClick stores the song in SharedViewModel before opening page/{id}, while
        // onSongClick goes through navigateToContent, shared with search.
        HomeScreen(
            onSongClick = { song ->
                navigateToContent(sharedViewModel, navController, song)
            },
            onPageClick = { song ->
                sharedViewModel.selectSong(song)
                navController.navigate("page/${song.id}")
            },
            onArtistClick = { artist ->
                navController.navigate("artist/${Uri.encode(artist)}")
            },
            onAlbumClick = { albumId ->
                Log.d("BASTAK_MAIN", "ALBUM CLICK: $albumId")
                navController.navigate("album/$albumId")
            },
            onCategoryClick = { category ->
                navController.navigate("category/${category.id}")
            },
            onNewSongsMore = {
                navController.navigate("all-songs")
            },
            onArtistsMore = {
                navController.navigate("artists")
            },
            onAlbumsMore = { }
        )
    }
}

/**
 * The home destination; NavHost provides the destination's back-stack entry as its view-model
 * store owner.
 */
@Composable
fun HomeRoute(viewModel: SharedViewModel, navController: NavHostController, onBack: () -> Unit) {
    HomeEntryContent(viewModel, navController)(currentEntry())
}

/**
 * Only valid inside a NavHost destination, where the view-model store owner is the back-stack
 * entry; anywhere else the cast throws.
 */
@Composable
fun currentEntry(): NavBackStackEntry = LocalViewModelStoreOwner.current as NavBackStackEntry
