/*
 * Hosts the favorites list as a navigation destination. Tapping a favorite asks SharedViewModel to
 * load that song, then opens the player route for the same id.
 */
package com.garnoro.app

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garnoro.app.ui.SharedViewModel
import com.garnoro.app.ui.favorites.FavoritesScreen

class FavoritesEntryContent(
    private val sharedViewModel: SharedViewModel,
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        // The load is requested before navigating, so the player may already find the matching
        // song selected and skip its own load.
        FavoritesScreen(
            onSongClick = { favorite ->
                sharedViewModel.loadSongById(favorite.songId)
                navController.navigate("player/${favorite.songId}")
            }
        )
    }
}

@Composable
fun FavoritesRoute(viewModel: SharedViewModel, navController: NavHostController, onBack: () -> Unit) {
    FavoritesEntryContent(viewModel, navController)(currentEntry())
}
