/*
 * Hosts the app's navigation graph above a mini player in one vertical layout. The NavHost starts
 * at "home" and maps each route string to its screen. Most screens get the shared view model, the
 * controller and a back callback that pops one entry. The mini player is hidden when the
 * caller-supplied route is a full player screen. Tapping it selects the current song in the shared
 * view model, then navigates to that song's player route with autoPlay=false.
 */
package com.garnoro.app

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.garnoro.app.ui.SharedViewModel
import com.garnoro.app.ui.download.DownloadScreen
import com.garnoro.app.ui.artist.ArtistScreen
import com.garnoro.app.ui.settings.SettingsScreen
import com.garnoro.app.ui.player.MiniPlayer
import com.garnoro.app.ui.player.PlaybackManager
import androidx.navigation.NavHostController

/**
 * currentRoute comes from the caller, not from navController, so the mini player's visibility
 * follows whatever route the caller tracks.
 */
@Composable
fun GarnoRoNavContent(
    paddingValues: PaddingValues,
    currentRoute: String?,
    navController: NavHostController,
    sharedViewModel: SharedViewModel
) {
    // The scaffold padding is applied once here, so both the nav host and the mini player sit
    // inside it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this Box all the height the mini player leaves free, so the mini player
        // stays at the bottom and screens shrink above it instead of being overlapped.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            NavHost(navController = navController, startDestination = "home", modifier = Modifier.fillMaxSize()) {
        composable("about") {
            AboutRoute(navController = navController, onBack = { navController.popBackStack() })
        }
        composable("home") {
            HomeRoute(viewModel = sharedViewModel, navController = navController, onBack = { navController.popBackStack() })
        }
        composable("all-songs") {
            AllSongsRoute(viewModel = sharedViewModel, navController = navController, onBack = { navController.popBackStack() })
        }
        // With an IntType argument a path such as "album/7" matches this destination, while a
        // non-numeric segment does not.
        composable(
            "album/{albumId}",
            arguments = listOf(navArgument("albumId") { type = NavType.IntType })
        ) { backStackEntry ->
            AlbumRoute(viewModel = sharedViewModel, navController = navController, onBack = { navController.popBackStack() })
        }
        composable("album-player") {
            AlbumPlayerRoute(viewModel = sharedViewModel, navController = navController, onBack = { navController.popBackStack() })
        }
        composable("artists") {
            ArtistsRoute(navController = navController, onBack = { navController.popBackStack() })
        }
        composable(
            "artist/{artistName}",
            arguments = listOf(navArgument("artistName") { type = NavType.StringType })
        ) { backStackEntry ->
            val artistName = backStackEntry.arguments?.getString("artistName") ?: ""
            // artistName falls back to an empty string when the arguments bundle or key is absent.
            // Song taps are handed to navigateToContent with the shared view model and controller.
            ArtistScreen(
                artistName = artistName,
                onSongClick = { song -> navigateToContent(sharedViewModel, navController, song) },
                onBack = { navController.popBackStack() }
            )
        }
        composable(
            "page/{pageId}",
            arguments = listOf(navArgument("pageId") { type = NavType.IntType })
        ) {
            PageRoute(navController = navController, onBack = { navController.popBackStack() })
        }
        composable(
            "video/{songId}",
            arguments = listOf(navArgument("songId") { type = NavType.IntType })
        ) {
            VideoRoute(viewModel = sharedViewModel, navController = navController, onBack = { navController.popBackStack() })
        }
        // autoPlay is an optional query parameter defaulting to false, so both "player/5" and
        // "player/5?autoPlay=true" match.
        composable(
            "player/{songId}?autoPlay={autoPlay}",
            arguments = listOf(
                navArgument("songId") { type = NavType.IntType },
                navArgument("autoPlay") { type = NavType.BoolType; defaultValue = false }
            )
        ) { backStackEntry ->
            PlayerRoute(viewModel = sharedViewModel, navController = navController, onBack = { navController.popBackStack() })
        }
        composable("search") {
            SearchRoute(viewModel = sharedViewModel, navController = navController, onBack = { navController.popBackStack() })
        }
        composable("favorites") {
            FavoritesRoute(viewModel = sharedViewModel, navController = navController, onBack = { navController.popBackStack() })
        }
        composable("settings") {
            // Settings and downloads receive no view model or back callback.
            SettingsScreen()
        }
        composable("downloads") {
            DownloadScreen()
        }
        composable("categories") {
            CategoriesRoute(navController = navController, onBack = { navController.popBackStack() })
        }
        composable(
            "category/{categoryId}",
            arguments = listOf(navArgument("categoryId") { type = NavType.IntType })
        ) { backStackEntry ->
            CategoryRoute(viewModel = sharedViewModel, navController = navController, onBack = { navController.popBackStack() })
        }
        composable("history") {
            HistoryRoute(viewModel = sharedViewModel, navController = navController, onBack = { navController.popBackStack() })
        }
            }
        }
        // The mini player is hidden while a full player screen is shown
        val isPlayerRoute = currentRoute?.startsWith("player/") == true || currentRoute == "album-player"
        
        // A null route makes the safe call yield null, which is not true, so the mini player
        // shows. A route starting with "player/" or equal to "album-player" hides it.
        if (!isPlayerRoute) {
            // This log runs on every recomposition of this branch, not only when the route
            // changes.
            Log.d("BASTAK_MINI", "MiniPlayer visible. Current route: $currentRoute")
            MiniPlayer(
                onClick = {
                    val song = PlaybackManager.currentSong.value
                    if (song != null) {
                        Log.d("BASTAK_MINI", "Opening PlayerScreen for song: ${song.id} - ${song.songTitle}")
                        // The song is read from PlaybackManager when tapped, not at composition.
                        // It is selected in the shared view model before the navigate call.
                        sharedViewModel.selectSong(song)
                        // autoPlay=false is passed explicitly even though it equals the route's
                        // default.
                        navController.navigate("player/${song.id}?autoPlay=false")
                    } else {
                        // With no current song, a tap only logs and nothing is navigated.
                        Log.d("BASTAK_MINI", "No current song available")
                    }
                }
            )
        }
    }
}
