/*
 * Draws a fixed list of songs as a horizontally scrolling Compose row. The songs and both click
 * callbacks are set at construction, and the composable invoke turns each song into a HomeSongItem
 * whose tap goes through songClickHandler with both callbacks.
 */
package com.garnoro.app.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnoro.app.data.models.Song

class FeaturedPostsRowContent(
    private val featuredPosts: List<Song>,
    private val onPageClick: (Song) -> Unit,
    private val onSongClick: (Song) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(bottom = 8.dp)
        ) {
            // Keys are built from song ids, so an item keeps its identity when the list reorders.
            // Ids must be unique, because LazyRow rejects duplicate keys.
            items(
                count = featuredPosts.size,
                key = { index -> "featured_${featuredPosts[index].id}" }
            ) { index ->
                val song = featuredPosts[index]
                // The choice between the page and song callbacks is made inside songClickHandler,
                // not here.
                HomeSongItem(
                    song = song,
                    onClick = { songClickHandler(song, onPageClick, onSongClick) },
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            }
        }
    }
}
