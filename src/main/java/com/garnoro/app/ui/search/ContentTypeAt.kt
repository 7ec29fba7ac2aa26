/*
 * Maps a list index to the content type of the song there.
 */
package com.garnoro.app.ui.search

import com.garnoro.app.data.models.Song

class ContentTypeAt(val contentType: (Any) -> Any?, val items: List<Song>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
