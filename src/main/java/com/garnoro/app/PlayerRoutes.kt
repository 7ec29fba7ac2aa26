package com.garnoro.app

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garnoro.app.ui.SharedViewModel
import com.garnoro.app.ui.player.PlayerScreen

/** "player/{songId}?autoPlay={autoPlay}": NavHost gives each destination its back-stack entry as owner. */
@Composable
fun PlayerRoute(viewModel: SharedViewModel, navController: NavHostController, onBack: () -> Unit) {
    val backStackEntry = LocalViewModelStoreOwner.current as NavBackStackEntry
    remember(backStackEntry) { PlayerEntryContent(viewModel, navController) }(backStackEntry)
}

/** "album-player": plays the song already selected, since an album track has no id of its own. */
@Composable
fun AlbumPlayerRoute(viewModel: SharedViewModel, navController: NavHostController, onBack: () -> Unit) {
    val song = viewModel.selectedSong.collectAsState().value ?: return
    PlayerScreen(song = song, onBack = onBack, onArtistClick = { navController.navigate("artist/${Uri.encode(it)}") }, autoPlay = true)
}
