package com.garnoro.app

import android.util.Log
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.SharedViewModel
import com.garnoro.app.ui.navigation.DrawerMenu
import kotlinx.coroutines.launch

/**
 * Root graph and drawer shell. initialPendingSongId 0 means no pending song; it is also baked into
 * the home start route, e.g. 42 gives "home/42".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GarnoRoNavGraph(
    initialPendingSongId: Int = 0
)
 {
    // Picks the screen that fits the content: video, player, album or a plain page.
    fun navigateToContent(
        sharedViewModel: SharedViewModel,
        navController: NavHostController,
        song: Song
    ) {
        // Logs every field that drives the branch below, so a wrong destination can be traced from
        // logcat. A null track list logs as 0.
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
        // Selected before navigating, so the destination screen can read this song from the shared
        // view model when it first composes.
        sharedViewModel.selectSong(song)
        // Branch order sets priority. A song with a video URL always opens the video screen, even
        // if it also has audio or album tracks.
        when {
            !song.video1080Url.isNullOrBlank() -> {
                navController.navigate("video/${song.id}")
            }
            // Either audio URL is enough for the player. It opens paused, unlike routes that pass
            // autoPlay=true.
            !song.music320Url.isNullOrBlank() || !song.album128Url.isNullOrBlank() -> {
                navController.navigate("player/${song.id}?autoPlay=false")
            }
            // Reached only when the song has no video and no audio URL.
            !song.albumTracksList.isNullOrEmpty() -> {
                navController.navigate("album/${song.id}")
            }
            else -> {
                // Fallback for content with no media and no tracks.
                navController.navigate("page/${song.id}")
            }
        }
    }

    val navController = rememberNavController()

    val navBackStackEntry by navController.currentBackStackEntryAsState()

    val currentRoute = navBackStackEntry?.destination?.route

    // Obtained once outside NavHost, so every destination below gets this same instance rather
    // than one per back-stack entry.
    val sharedViewModel: SharedViewModel = hiltViewModel()

    // Keyed on the id, so it runs again only when the id changes, not on every recomposition. Zero
    // or negative ids are ignored.
    LaunchedEffect(initialPendingSongId) {

        if (initialPendingSongId > 0) {
            sharedViewModel.setPendingSongId(
                initialPendingSongId
            )
        }
    }

    val drawerState = rememberDrawerState(DrawerValue.Closed)

    val scope = rememberCoroutineScope()

    val layoutDirection = LocalLayoutDirection.current

    ModalNavigationDrawer(
        drawerState = drawerState,

        drawerContent = {

            ModalDrawerSheet {

                // drawerState.close() suspends, so it has to be launched from a coroutine scope
                // instead of called straight from the callback.
                DrawerMenu(
                    navController = navController,
                    onClose = { scope.launch { drawerState.close() } }
                )
            }
        }

    ) {

        // The title follows layout direction. RTL shows the Persian name, and any other direction
        // shows the English one.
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

                                    // The button toggles the drawer, so it also closes a drawer
                                    // that is already open.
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

            NavHost(
                navController = navController,

                startDestination =
                    "home/$initialPendingSongId",

                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {

                // songId has no declared type, so it arrives as a string. A non-numeric value
                // falls back to 0, the same as "no pending song".
                composable(
                    "home/{songId}"
                ) { backStackEntry ->

                    HomeScreen(

                        navController =
                            navController,

                        songId =
                            backStackEntry.arguments
                                ?.getString(
                                    "songId"
                                )?.toIntOrNull()
                                ?: 0,

                        viewModel =
                            sharedViewModel
                    )
                }

                // Optional query form. Because of the empty default, "search?query=" and "search"
                // with no query both reach this screen with "".
                composable(
                    route =
                        "search?query={query}",

                    arguments = listOf(

                        navArgument("query") {

                            type = NavType.StringType

                            defaultValue =
                                ""
                        }
                    )
                ) { backStackEntry ->

                    val query =
                        backStackEntry.arguments
                            ?.getString(
                                "query"
                            ) ?: ""

                    SearchScreen(
                        navController = navController,
                        viewModel = sharedViewModel,
                        initialQuery = query,
                        onOpenContent = { song ->
                            navigateToContent(
                                sharedViewModel,
                                navController,
                                song
                            )
                        }
                    )
                }

                // Path form of the same screen. The query is a path segment here, so text
                // containing "/" will not match this route.
                composable(
                    route =
                        "search/{query}",

                    arguments = listOf(

                        navArgument("query") {

                            type = NavType.StringType

                            defaultValue =
                                ""
                        }
                    )
                ) { backStackEntry ->

                    val query =
                        backStackEntry.arguments
                            ?.getString(
                                "query"
                            ) ?: ""

                    SearchScreen(
                        navController = navController,
                        viewModel = sharedViewModel,
                        initialQuery = query,
                        onOpenContent = { song ->
                            navigateToContent(
                                sharedViewModel,
                                navController,
                                song
                            )
                        }
                    )
                }

                // songId is IntType with no default, so a non-numeric id will not match this
                // route. autoPlay may be left out and then reads as false.
                composable(

                    route =
                        "player/{songId}?autoPlay={autoPlay}",

                    arguments = listOf(

                        navArgument("songId") {

                            type = NavType.IntType
                        },

                        navArgument("autoPlay") {

                            type = NavType.BoolType

                            defaultValue = false
                        }
                    )

                ) { backStackEntry ->

                    PlayerScreen(

                        songId =
                            backStackEntry.arguments
                                ?.getInt(
                                    "songId"
                                ) ?: 0,

                        autoPlay =
                            backStackEntry.arguments
                                ?.getBoolean(
                                    "autoPlay"
                                ) ?: false,

                        navController =
                            navController
                    )
                }

                composable(
                    "categories"
                ) {

                    CategoriesScreen(
                        navController
                    )
                }

                composable(
                    "favorites"
                ) {

                    FavoritesScreen(
                        navController,
                        onOpenContent = { song ->
                            navigateToContent(sharedViewModel, navController, song)
                        }
                    )
                }

                composable(
                    "followed"
                ) {

                    FollowedAlbumsScreen(
                        navController,
                        onOpenContent = { song ->
                            navigateToContent(sharedViewModel, navController, song)
                        }
                    )
                }

                composable(
                    "offline"
                ) {

                    OfflineScreen(
                        navController
                    )
                }
                // page, video and album ids are untyped strings parsed to Int. Unparseable ids
                // reach the screen as 0.
                composable(
                    "page/{id}"
                ) { backStackEntry ->

                    PageDetailsScreen(
                        id =
                            backStackEntry.arguments?.getString("id")
                                ?.toIntOrNull() ?: 0,
                        navController = navController,
                        sharedViewModel = sharedViewModel
                    )
                }

                composable(
                    "video/{id}"
                ) { backStackEntry ->

                    VideoDetailsScreen(
                        id =
                            backStackEntry.arguments?.getString("id")
                                ?.toIntOrNull() ?: 0,
                        navController = navController,
                        sharedViewModel = sharedViewModel
                    )
                }

                composable(
                    "album/{id}"
                ) { backStackEntry ->

                    AlbumDetailsScreen(
                        albumId =
                            backStackEntry.arguments?.getString("id")
                                ?.toIntOrNull() ?: 0,
                        navController = navController,
                        sharedViewModel = sharedViewModel
                    )
                }

                composable(
                    "settings"
                ) {

                    Text(
                        "SETTINGS PLACEHOLDER",
                        modifier = Modifier.padding(24.dp)
                    )
                }

                // Plain route with no arguments. SearchScreen gets its own default initial query
                // here.
                composable(
                    "search"
                ) {

                    SearchScreen(
                        navController,
                        viewModel = sharedViewModel,
                        onOpenContent = { song ->
                            navigateToContent(sharedViewModel, navController, song)
                        }
                    )
                }

                composable(
                    "login"
                ) {
                    LoginScreen(navController)
                }
            }
        }
    }

}
