/*
 * Renders the comment section for one song as a lazy list item.
 */
package com.garnoro.app.ui.video

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.components.CommentSection

internal class CommentSectionItem(
    private val song: Song
) {
    @Composable
    fun LazyItemScope.Section() {
        CommentSection(song.id, Modifier.padding(horizontal = 16.dp))
    }
}
