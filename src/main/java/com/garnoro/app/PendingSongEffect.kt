/*
 * Opens the player with auto-play for a pending song id, clearing the id first.
 */
package com.garnoro.app

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.garnoro.app.ui.SharedViewModel

suspend fun pendingSongEffect(
    sharedViewModel: SharedViewModel,
    navController: NavHostController,
    pendingSongId: State<Int?>
) {
    val songId = pendingSongId.value
    if (songId != null) {
        // Clearing first stops Home from reopening the player for the same id when it recomposes.
        sharedViewModel.clearPendingSongId()
        navController.navigate("player/$songId?autoPlay=true")
    }
}
