/*
 * Fills the comments slot of a lazy list for the current song. A song with a positive id gets the
 * shared comment section, and any other song gets a centred placeholder line instead.
 */
package com.garnoro.app.ui.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.components.CommentSection
import com.garnoro.app.ui.theme.BastakColors

@Composable
fun LazyItemScope.CommentsItem(
    currentSong: MutableState<Song>,
    colors: BastakColors
) {
    // Comments exist only for songs with a server id
    if (currentSong.value.id > 0) {
        // Reading currentSong.value during composition means a change of song recomposes this
        // item, which can switch it between the two branches.
        CommentSection(
            songId = currentSong.value.id,
            modifier = Modifier.fillMaxWidth()
        )
    } else {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            // The placeholder is a literal rather than a string resource, so it is not translated
            // with the app's other strings.
            Text(
                text = "💬 کامنت‌ها برای این آهنگ در دسترس نیست",
                color = colors.textSecondary,
                fontSize = 14.sp
            )
        }
    }
}
