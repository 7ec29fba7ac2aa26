/*
 * Maps a list index to the key computed for items[index].
 */
package com.garnoro.app.ui.player

class ItemKeyLambda(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
