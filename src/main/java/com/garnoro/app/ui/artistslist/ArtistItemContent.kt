/*
 * Renders one artist row of a lazy list, chosen by index, and passes that artist's name to the
 * click callback.
 */
package com.garnoro.app.ui.artistslist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.garnoro.app.data.models.Artist

internal class ArtistItemContent(
    private val items: List<Artist>,
    private val onArtistClick: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val artist = items[index]
        ArtistItem(artist = artist, onClick = { onArtistClick(artist.name) })
    }
}
