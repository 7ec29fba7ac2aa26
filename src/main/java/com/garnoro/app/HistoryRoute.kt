package com.garnoro.app

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.garnoro.app.ui.SharedViewModel
import com.garnoro.app.ui.history.HistoryScreen

/**
 * history: tapping an entry loads that song and opens the player, as favorites does.
 */
@Composable
fun HistoryRoute(viewModel: SharedViewModel, navController: NavHostController, onBack: () -> Unit) {
    HistoryScreen(
        onSongClick = { entry ->
            viewModel.loadSongById(entry.songId)
            navController.navigate("player/${entry.songId}")
        }
    )
}
