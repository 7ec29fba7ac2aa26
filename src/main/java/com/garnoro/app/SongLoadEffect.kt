/*
 * Requests a song load only when the selected song is absent or has a different id from the one
 * asked for.
 */
package com.garnoro.app

import androidx.compose.runtime.State
import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.SharedViewModel

suspend fun songLoadEffect(
    songId: Int,
    sharedViewModel: SharedViewModel,
    songState: State<Song?>
) {
    val current = songState.value
    if (current == null || current.id != songId) {
        sharedViewModel.loadSongById(songId)
    }
}
