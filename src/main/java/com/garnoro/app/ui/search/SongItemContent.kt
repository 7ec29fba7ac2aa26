/*
 * Builds a lazy-list item body that renders the song at an index as a clickable search result.
 */
package com.garnoro.app.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garnoro.app.data.models.Song

fun songItemContent(
    items: List<Song>,
    onSongClick: (Song) -> Unit
): @Composable (LazyItemScope.(Int) -> Unit) = { index ->
    val song = items[index]
    SearchResultItem(song = song, onClick = { onSongClick(song) })
}
