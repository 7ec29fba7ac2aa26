/*
 * Adapts a per-item content-type function into an index lookup over the artists list.
 */
package com.garnoro.app.ui.artistslist

import com.garnoro.app.data.models.Artist

internal class ItemContentTypeLookup(
    private val contentType: (Any) -> Any?,
    private val items: List<Artist>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
