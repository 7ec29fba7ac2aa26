/*
 * Navigation destinations for browsing, each reading its arguments from the current back stack
 * entry and turning taps into navigation. An album track tap is first selected in SharedViewModel
 * and then opens album-player, which plays the selected song. Song taps from a category or the
 * all-songs list go through navigateToContent, which picks video, player, album or page from the
 * song's URLs. CategoryRoute loads the categories first and only then that category's songs.
 */
package com.garnoro.app

import android.net.Uri
import android.os.Bundle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garnoro.app.data.models.Category
import com.garnoro.app.ui.SharedViewModel
import com.garnoro.app.ui.album.AlbumScreen
import com.garnoro.app.ui.album.AlbumViewModel
import com.garnoro.app.ui.artistslist.ArtistsListScreen
import com.garnoro.app.ui.artistslist.BackTopBar
import com.garnoro.app.ui.category.CategorySongsScreenContent
import com.garnoro.app.ui.category.CategoryViewModel
import com.garnoro.app.ui.songs.AllSongsScreen
import com.garnoro.app.ui.theme.LocalBastakColors
import kotlinx.coroutines.flow.first

// Routes of the browsing screens: album, artists, categories, a category's songs and all songs.

/** Inside a NavHost destination the view-model owner is its back stack entry, which holds the route's arguments. */
@Composable
private fun routeArguments(): Bundle? = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments

@Composable
fun AlbumRoute(viewModel: SharedViewModel, navController: NavHostController, onBack: () -> Unit) {
    val albumViewModel: AlbumViewModel = hiltViewModel()
    // Bundle.getInt already returns 0 for a missing key, so the fallback to 0 only covers a null
    // bundle, such as when the view-model owner is not a back stack entry; the track tap selects
    // the song before navigating so album-player finds it.
    AlbumScreen(
        albumId = routeArguments()?.getInt("albumId") ?: 0,
        onTrackClick = { _, track ->
            viewModel.selectSong(albumViewModel.createSongFromTrack(track))
            navController.navigate("album-player")
        },
        onBack = onBack,
        viewModel = albumViewModel
    )
}

@Composable
fun ArtistsRoute(navController: NavHostController, onBack: () -> Unit) {
    // The name is URL-encoded so spaces, slashes or other reserved characters stay inside the one
    // artist path segment.
    ArtistsListScreen(onArtistClick = { name -> navController.navigate("artist/${Uri.encode(name)}") }, onBack = onBack)
}

@Composable
fun CategoriesRoute(navController: NavHostController, onBack: () -> Unit) {
    val entry = LocalViewModelStoreOwner.current as NavBackStackEntry
    // CategoryEntryContent builds the content for this nav controller, and the result is called at
    // once with the current entry.
    CategoryEntryContent(navController).invoke(entry)
}

@Composable
fun CategoryRoute(viewModel: SharedViewModel, navController: NavHostController, onBack: () -> Unit) {
    val categoryId = routeArguments()?.getInt("categoryId") ?: 0
    val categoryViewModel: CategoryViewModel = hiltViewModel()
    val categories by categoryViewModel.categories.collectAsState()
    val colors = LocalBastakColors.current
    // Keyed on categoryId, so moving to another category cancels this run and starts the whole
    // sequence again.
    LaunchedEffect(categoryId) {
        // The categories (for the name) and the songs share the view model's loading flag, so the
        // songs load once the categories' load has ended.
        categoryViewModel.loadCategories()
        categoryViewModel.isLoading.first { !it }
        categoryViewModel.resetAndLoadCategorySongs(categoryId)
    }
    // Until the categories arrive, or if none has this id, a Category with this id and an empty
    // name is used, e.g. id 7 gives Category(7, "") and a blank title.
    val category = categories.find { it.id == categoryId } ?: Category(categoryId, "")
    Scaffold(
        topBar = {
            BackTopBar(onBack, colors) { Text(category.name, color = colors.onBackground) }
        }
    ) { padding ->
        CategorySongsScreenContent(
            paddingValues = padding,
            colors = colors,
            songs = categoryViewModel.categorySongs.collectAsState(),
            onSongClick = { song -> navigateToContent(viewModel, navController, song) },
            isLoadingMore = categoryViewModel.isLoadingMore.collectAsState(),
            hasMore = categoryViewModel.hasMore.collectAsState(),
            isLoading = categoryViewModel.isLoading.collectAsState(),
            error = categoryViewModel.error.collectAsState(),
            viewModel = categoryViewModel,
            category = category
        )
    }
}

@Composable
fun AllSongsRoute(viewModel: SharedViewModel, navController: NavHostController, onBack: () -> Unit) {
    // Song taps take the same navigateToContent path as category songs, so video, audio, album or
    // page is chosen the same way.
    AllSongsScreen(onSongClick = { song -> navigateToContent(viewModel, navController, song) }, onBack = onBack)
}
