/*
 * Hosts the search screen as a navigation destination and sends song taps through
 * navigateToContent, the same helper Home uses, so both screens open a song the same way.
 */
package com.garnoro.app

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garnoro.app.ui.SharedViewModel
import com.garnoro.app.ui.search.SearchScreen

class SearchEntryContent(
    private val sharedViewModel: SharedViewModel,
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        SearchScreen(
            onSongClick = { song ->
                navigateToContent(sharedViewModel, navController, song)
            }
        )
    }
}

/**
 * Builds the content with the back-stack entry of the current NavHost destination.
 */
@Composable
fun SearchRoute(viewModel: SharedViewModel, navController: NavHostController, onBack: () -> Unit) {
    SearchEntryContent(viewModel, navController)(currentEntry())
}
