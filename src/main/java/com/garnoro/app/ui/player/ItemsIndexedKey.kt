/*
 * Turns an (index, item) key function into an index-only lookup over items.
 */
package com.garnoro.app.ui.player

class ItemsIndexedKey<T>(
    private val key: (Int, T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(
        index,
        items[index]
    )
}
