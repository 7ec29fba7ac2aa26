/*
 * Shows a song's title and, when present, its artist name as a centred block in a lazy list, built
 * from the Song given at construction.
 */
package com.garnoro.app.ui.video

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.theme.BastakColors

// ───────────────────────────────────────────────────────────────
// آیتم اطلاعات آهنگ
// عنوان آهنگ + نام هنرمند
// ───────────────────────────────────────────────────────────────
internal class SongInfoItem(
    private val song   : Song,
    private val colors : BastakColors,
) {
    @Composable
    fun LazyItemScope.Content() {
        Column(
            modifier            = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title is capped at two lines, so longer titles are cut off; the explicit 22 sp
            // size and bold weight override those from headlineSmall.
            Text(
                song.songTitle,
                style      = MaterialTheme.typography.headlineSmall,
                color      = colors.onBackground,
                textAlign  = TextAlign.Center,
                maxLines   = 2,
                fontWeight = FontWeight.Bold,
                fontSize   = 22.sp,
            )
            // A blank or whitespace-only artist name skips both the spacer and the text, so a
            // title-only block has no trailing 4 dp gap.
            if (song.artistName.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                // Unlike the title, the artist line sets no maxLines, so a long name wraps onto as
                // many lines as it needs, in the secondary text colour.
                Text(
                    song.artistName,
                    style      = MaterialTheme.typography.bodyMedium,
                    color      = colors.textSecondary,
                    textAlign  = TextAlign.Center,
                    fontSize   = 16.sp,
                )
            }
        }
    }
}
