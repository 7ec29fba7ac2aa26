/*
 * Turns an index into the key function's result for that song.
 */
package com.garnoro.app.ui.search

import com.garnoro.app.data.models.Song

class KeyAt(val key: (Any) -> Any?, val items: List<Song>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
