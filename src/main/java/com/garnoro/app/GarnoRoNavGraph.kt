/*
 * Builds the app's root Compose shell: a modal navigation drawer around a scaffold whose top bar
 * toggles the drawer, with the screen body delegated to GarnoRoNavContent. A pending song id given
 * at launch is passed once to the shared view model, which the body also receives.
 * navigateToContent stores a song as the current selection, then opens one route chosen by which
 * media fields the song has, in a fixed priority order.
 */
package com.garnoro.app

import android.util.Log
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.SharedViewModel
import com.garnoro.app.ui.navigation.DrawerMenu
import kotlinx.coroutines.launch

/**
 * Root graph and drawer shell. initialPendingSongId 0 means no pending song.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GarnoRoNavGraph(
    initialPendingSongId: Int = 0
)
 {
    val navController = rememberNavController()

    // Reading the back stack as state recomposes this shell whenever navigation changes the top
    // entry; currentRoute stays null while there is no entry.
    val navBackStackEntry by navController.currentBackStackEntryAsState()

    val currentRoute = navBackStackEntry?.destination?.route

    // This one instance is handed to the content below, so a pending id set here is seen by the
    // screens that read it.
    val sharedViewModel: SharedViewModel = hiltViewModel()

    // Keyed on the id, so it runs on first composition and again only if the id changes, not on
    // every recomposition; the default 0, and any negative id, set nothing.
    LaunchedEffect(initialPendingSongId) {

        if (initialPendingSongId > 0) {
            sharedViewModel.setPendingSongId(
                initialPendingSongId
            )
        }
    }

    // open() and close() are suspend functions, which is why every drawer change goes through the
    // coroutine scope created next.
    val drawerState = rememberDrawerState(DrawerValue.Closed)

    val scope = rememberCoroutineScope()

    // Decides the title text: right-to-left layouts get the right-to-left title, all others get
    // "Bastak Music".
    val layoutDirection = LocalLayoutDirection.current

    ModalNavigationDrawer(
        drawerState = drawerState,

        drawerContent = {

            ModalDrawerSheet {

                // The drawer menu gets the nav controller to change routes itself, and a close
                // callback that runs the suspending close in the scope.
                DrawerMenu(
                    navController = navController,
                    onClose = { scope.launch { drawerState.close() } }
                )
            }
        }

    ) {

        Scaffold(

            topBar = {

                TopAppBar(

                    title = {

                        Text(
                            text =
                                if (layoutDirection == LayoutDirection.Rtl)
                                    "بستک موزیک"
                                else
                                    "Bastak Music"
                        )
                    },

                    navigationIcon = {

                        IconButton(

                            onClick = {

                                scope.launch {

                                    // Toggles the drawer: one button both opens it and closes it,
                                    // depending on its current state.
                                    if (drawerState.isClosed) {

                                        drawerState.open()

                                    } else {

                                        drawerState.close()
                                    }
                                }
                            }
                        ) {

                            Icon(
                                Icons.Default.Menu,
                                contentDescription = null
                            )
                        }
                    }
                )
            }

        ) { paddingValues ->

            GarnoRoNavContent(paddingValues, currentRoute, navController, sharedViewModel)
        }
    }

}

// Picks the screen that fits the content: video, player, album or a plain page.
fun navigateToContent(
    sharedViewModel: SharedViewModel,
    navController: NavHostController,
    song: Song
) {
    Log.d(
        "BASTAK_NAV",
        """
        ========================================
        NAVIGATE TO CONTENT
        ID=${song.id}
        TITLE=${song.songTitle}
        TYPE=${song.contentType}
        MUSIC320=${song.music320Url}
        ALBUM128=${song.album128Url}
        VIDEO1080=${song.video1080Url}
        ALBUM_TRACKS=${song.albumTracksList?.size ?: 0}
        ========================================
        """.trimIndent()
    )
    // The selection is stored before navigating, so the destination screen can read the song from
    // the shared view model.
    sharedViewModel.selectSong(song)
    // Only the first matching branch runs, and blank URLs count as missing. A song with both a
    // video URL and a music URL goes to "video/{id}".
    when {
        !song.video1080Url.isNullOrBlank() -> {
            navController.navigate("video/${song.id}")
        }
        !song.music320Url.isNullOrBlank() || !song.album128Url.isNullOrBlank() -> {
            // Reached when there is no video but a music or album audio URL exists; the player
            // opens without starting playback.
            navController.navigate("player/${song.id}?autoPlay=false")
        }
        !song.albumTracksList.isNullOrEmpty() -> {
            navController.navigate("album/${song.id}")
        }
        else -> {
            // Fallback for a song with no media URLs and no album tracks.
            navController.navigate("page/${song.id}")
        }
    }
}
