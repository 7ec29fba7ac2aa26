package com.garnoro.app.ui.artistslist

import com.garnoro.app.data.models.Artist

/** Maps a lazy-list index to the key of the artist at that index. */
internal class ItemKeyLookup(
    private val key: (Any) -> Any?,
    private val items: List<Artist>,
) : (Int) -> Any? {
    /**
     * The index must be within items, or List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
