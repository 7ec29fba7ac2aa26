package com.garnoro.app.ui.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.theme.amber

private class OtherSongsItem(
    private val isLoadingOtherSongs: State<Boolean>,
    private val otherSongs: State<List<Song>>,
    private val currentSong: MutableState<Song>,
    private val viewModel: PlayerViewModel,
    private val isAutoPlay: MutableState<Boolean>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Skips re-running this item when the masked change flags equal 16 and the composer allows
        // skipping, so the previously emitted UI stays as it is.
        if (changed.and(0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isLoadingOtherSongs.value) {
                // Each branch has its own group key, so toggling loading replaces the spinner or
                // the row instead of reusing the other's slots. Start and end calls must stay
                // paired.
                composer.startReplaceGroup(1276953674)
                Box(
                    modifier = Modifier.fillMaxWidth().height(120F.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(32F.dp),
                        color = amber,
                    )
                }
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1277606410)
                LazyRow(
                    modifier = Modifier.fillMaxWidth().height(140F.dp),
                    contentPadding = PaddingValues(horizontal = 4F.dp),
                    horizontalArrangement = Arrangement.spacedBy(12F.dp),
                ) {
                    val songs = otherSongs.value
                    // Song ids are the item keys and must be unique within the list, because
                    // LazyRow rejects duplicate keys.
                    items(songs, key = { it.id }) { song ->
                        OtherSongCard(song, currentSong, viewModel, isAutoPlay)
                    }
                }
                composer.endReplaceGroup()
            }
        }
    }
}
