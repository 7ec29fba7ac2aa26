/*
 * Builds a download section for a lazy list: a bold title and a row with up to two buttons, one
 * for a 1080p MP4 video and one for an MP3 audio file. Each button appears only when its URL is
 * non-null and not blank. On tap, it passes the URL, a file name made from the sanitized song
 * title and a MIME type to downloadFile, using the stored context. All inputs are fixed at
 * construction, so different URLs or a different song need a new instance.
 */
package com.garnoro.app.ui.video

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.MusicNote
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnoro.app.R
import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.theme.BastakColors

// ───────────────────────────────────────────────────────────────
// آیتم دکمه‌های دانلود
// ویدیو 1080p + صوت MP3 320
// ───────────────────────────────────────────────────────────────
internal class DownloadItem(
    private val colors   : BastakColors,
    private val videoUrl : String?,
    private val mp3Url   : String?,
    private val context  : Context,
    private val song     : Song,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Content is start-aligned and inset 16 dp on both sides, the same inset as the divider
        // item.
        Column(
            modifier            = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The emoji is prefixed in code, so the string resource holds only the text; the
            // explicit 17 sp size overrides the size from titleMedium.
            Text(
                "📥 ${stringResource(R.string.video_download_title)}",
                style      = MaterialTheme.typography.titleMedium,
                color      = colors.onBackground,
                fontWeight = FontWeight.Bold,
                fontSize   = 17.sp,
            )
            Spacer(Modifier.height(12.dp))
            // If both URLs are null or blank, the row is empty and only the title remains.
            Row(
                modifier              = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment     = Alignment.Top,
            ) {
                // دکمه 1080p
                if (!videoUrl.isNullOrBlank()) {
                    // With weight(1f) on each button, two buttons split the width left after the
                    // 12 dp gap equally, while a lone button takes the whole row.
                    DownloadButton(
                        modifier    = Modifier.weight(1f),
                        icon        = Icons.Outlined.Download,
                        label       = stringResource(R.string.video_download_video),
                        qualityTag  = "1080p",
                        textColor   = colors.onBackground,
                        onDownload  = {
                            downloadFile(
                                context  = context,
                                url      = videoUrl,
                                fileName = "${sanitizeFileName(song.songTitle)}_1080.mp4",
                                mimeType = "video/mp4",
                            )
                        },
                    )
                }

                // دکمه MP3 320
                if (!mp3Url.isNullOrBlank()) {
                    // The file name is the sanitized title plus a fixed suffix, so a title that
                    // sanitizes to Song gives Song_320.mp3, sent with MIME type audio/mpeg, just
                    // as the video button gives Song_1080.mp4.
                    DownloadButton(
                        modifier    = Modifier.weight(1f),
                        icon        = Icons.Outlined.MusicNote,
                        label       = stringResource(R.string.video_download_audio),
                        qualityTag  = "MP3 320",
                        textColor   = colors.onBackground,
                        onDownload  = {
                            downloadFile(
                                context  = context,
                                url      = mp3Url,
                                fileName = "${sanitizeFileName(song.songTitle)}_320.mp3",
                                mimeType = "audio/mpeg",
                            )
                        },
                    )
                }
            }
        }
    }
}
