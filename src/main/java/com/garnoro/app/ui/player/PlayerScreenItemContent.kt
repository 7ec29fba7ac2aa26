/*
 * Draws the player screen's content as one lazy-list item: the cover, the title and artist, then
 * either a start-playback prompt or the seek bar and transport buttons, an action row, and a
 * download status line. Every shown value is read from the State objects handed to the
 * constructor, so the UI recomposes as the view model updates them. Clicks go back to
 * PlayerViewModel methods, to the permission and storage launchers through
 * checkPermissionAndDownload, or to syncLyricsSheet for the bottom sheet. Sharing and opening the
 * download folder start activities through the Context passed in.
 */
package com.garnoro.app.ui.player

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.garnoro.app.R
import com.garnoro.app.data.models.AlbumTrack
import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.theme.BastakColors
import com.garnoro.app.ui.theme.amber
import com.garnoro.app.utils.DownloadStatus
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.core.content.FileProvider

/**
 * Holds no state of its own beyond the remembered like count; each constructor value is a State or
 * MutableState owned by the caller, so reads inside invoke subscribe to them, and the writable
 * ones (isAutoPlay, hasStoragePermission, showLyricsSheet) are the only flags this class can
 * change directly.
 */
class PlayerScreenItemContent(
    private val colors: BastakColors,
    private val currentSong: MutableState<Song>,
    private val albumTracks: State<List<AlbumTrack>>,
    private val currentTrackIndex: State<Int>,
    private val isAutoPlay: MutableState<Boolean>,
    private val isPlaying: State<Boolean>,
    private val viewModel: PlayerViewModel,
    private val duration: State<Long>,
    private val currentPosition: State<Long>,
    private val isZipAlbum: Boolean,
    private val isLiked: State<Boolean>,
    private val isFavorite: State<Boolean>,
    private val context: Context,
    private val shareTitle: String,
    private val manageStorageLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val hasStoragePermission: MutableState<Boolean>,
    private val downloadStatus: State<DownloadStatus>,
    private val downloadProgress: State<Int>,
    private val lyricsState: State<String?>,
    private val isLoadingLyrics: State<Boolean>,
    private val showLyricsSheet: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val bottomSheetScaffoldState: BottomSheetScaffoldState
) {



    /**
     * Emits the whole screen body each time it is called; itemScope is taken so the caller can
     * place it inside a LazyColumn item, and all visible state comes from the constructor fields
     * at the moment of composition.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Cover
            val coverUrl = currentSong.value.coverUrl
            // Loads the cover from currentSong's URL; the surface-coloured background shows
            // through while the image loads or if it fails, and Crop fills the 250 dp square
            // clipped to rounded corners.
            AsyncImage(
                model = coverUrl,
                contentDescription = stringResource(R.string.player_cover),
                modifier = Modifier
                    .size(250.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(colors.surface),
                contentScale = ContentScale.Crop
            )

            Spacer(modifier = Modifier.height(20.dp))

            // Title
            val songTitle = if (albumTracks.value.isNotEmpty() && currentTrackIndex.value >= 0 && currentTrackIndex.value < albumTracks.value.size) {
                // The album track is used only when the index is inside the list: with 3 tracks,
                // index 2 reads albumTracks[2], while index 3 or -1 falls back to currentSong's
                // own title.
                albumTracks.value[currentTrackIndex.value].songName
            } else {
                currentSong.value.songTitle
            }
            Text(
                text = songTitle,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = colors.onBackground,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )

            Spacer(modifier = Modifier.height(4.dp))

            // The artist always comes from currentSong, even when the title above comes from an
            // album track.
            Text(
                text = currentSong.value.artistName,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = colors.textSecondary,
                fontSize = 16.sp,
                maxLines = 1
            )

            Spacer(modifier = Modifier.height(16.dp))

            // ── Player Controls ──
            if (!isAutoPlay.value && !isPlaying.value) {
                // This big play card appears only while playback has neither been started
                // automatically nor is running, and a click hands isAutoPlay to startPlayback.
                Card(
                    modifier = Modifier.size(80.dp).clickable { startPlayback(viewModel, isAutoPlay) },
                    shape = RoundedCornerShape(50.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = amber
                    ),
                    elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_play),
                            contentDescription = "Play",
                            modifier = Modifier.size(64.dp),
                            tint = Color.Black
                        )
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                // A fixed hint under the play card, shown only in this not-started state.
                Text(
                    text = "برای شروع پخش کلیک کنید",
                    color = colors.textSecondary,
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.height(16.dp))
            } else {
                // Seek Bar directly under cover/title
                Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
                    // Remembered per pair of State objects, so the same lambda survives
                    // recomposition; the lambda form of LinearProgressIndicator reads the values
                    // when it draws rather than when the lambda is built.
                    val progress = remember(duration, currentPosition) {
                        {
                            // A zero or negative duration yields 0 so there is no division by
                            // zero; otherwise, for example, 30000 ms of 120000 ms gives 0.25, and
                            // coerceIn keeps a position past the end at 1.
                            if (duration.value > 0) {
                                (currentPosition.value.toFloat() / duration.value).coerceIn(0f, 1f)
                            } else {
                                0f
                            }
                        }
                    }
                    LinearProgressIndicator(
                        modifier = Modifier.fillMaxWidth().height(4.dp),
                        color = amber,
                        trackColor = colors.textHint.copy(alpha = 0.3f),
                        progress = progress
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Position on the left and total duration on the right, both passed
                        // through formatTime as raw Long values.
                        Text(formatTime(currentPosition.value), color = colors.textSecondary, fontSize = 12.sp)
                        Text(formatTime(duration.value), color = colors.textSecondary, fontSize = 12.sp)
                    }
                }

                Spacer(modifier = Modifier.height(14.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Previous works only when there is an album list and the current index is
                    // above 0, so the first track, or a single song without albumTracks, cannot go
                    // back.
                    IconButton(
                        onClick = {
                            Log.d("BASTAK_PLAYER", "⏮ PREVIOUS CLICK")
                            if (albumTracks.value.isNotEmpty() && currentTrackIndex.value > 0) {
                                viewModel.previous()
                            }
                        }
                    ) {
                        // The same condition as the click check, so the greyed tint matches
                        // whether a click would do anything.
                        val isEnabled = albumTracks.value.isNotEmpty() && currentTrackIndex.value > 0
                        Icon(
                            painter = painterResource(id = R.drawable.ic_previous),
                            contentDescription = "Previous",
                            modifier = Modifier.size(40.dp),
                            tint = if (isEnabled) colors.onSurface else colors.textHint.copy(alpha = 0.5f)
                        )
                    }
                    // Until isAutoPlay is true the centre button starts playback through
                    // startPlayback; after that it only toggles, so the first press and later
                    // presses take different paths.
                    IconButton(
                        onClick = {
                            Log.d("BASTAK_PLAYER", "⏸/▶️ PLAY/PAUSE CLICK")
                            if (!isAutoPlay.value) {
                                startPlayback(viewModel, isAutoPlay)
                            } else {
                                viewModel.togglePlay()
                            }
                        },
                        modifier = Modifier.size(64.dp)
                    ) {
                        // The icon and its description follow isPlaying, not isAutoPlay, so they
                        // show the real player state.
                        Icon(
                            painter = painterResource(id = if (isPlaying.value) R.drawable.ic_pause else R.drawable.ic_play),
                            contentDescription = if (isPlaying.value) "Pause" else "Play",
                            modifier = Modifier.size(56.dp),
                            tint = amber
                        )
                    }
                    // Next is allowed while the index is below lastIndex: with 5 tracks, indices 0
                    // to 3 go forward and index 4 is the end.
                    IconButton(
                        onClick = {
                            Log.d("BASTAK_PLAYER", "⏭ NEXT CLICK")
                            if (albumTracks.value.isNotEmpty() && currentTrackIndex.value < albumTracks.value.lastIndex) {
                                viewModel.next()
                            }
                        }
                    ) {
                        // Mirrors the click condition so the icon dims exactly when Next is
                        // ignored.
                        val isNextEnabled = albumTracks.value.isNotEmpty() && currentTrackIndex.value < albumTracks.value.lastIndex
                        Icon(
                            painter = painterResource(id = R.drawable.ic_next),
                            contentDescription = "Next",
                            modifier = Modifier.size(40.dp),
                            tint = if (isNextEnabled) colors.onSurface else colors.textHint.copy(alpha = 0.5f)
                        )
                    }
                }
            }

            // Actions row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // The icon follows isLiked; the count beside it is the one the server returns.
                val likesCount = remember(currentSong.value.id) { mutableIntStateOf(currentSong.value.likesCount) }
                // The like icon reads isLiked, while the number beside it is the remembered count,
                // which resets to the song's own likesCount whenever the song id changes.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // toggleLike receives a callback that writes the new count into the remembered
                    // state, so the number only changes when the view model calls it back.
                    IconButton(onClick = { viewModel.toggleLike { likesCount.intValue = it } }) {
                        Icon(
                            painter = painterResource(
                                id = if (isLiked.value)
                                    R.drawable.ic_thumb_up_filled
                                else
                                    R.drawable.ic_thumb_up
                            ),
                            tint = if (isLiked.value) amber else colors.onSurface,
                            contentDescription = "Like"
                        )
                    }
                    Text(text = "${likesCount.intValue}", color = colors.textSecondary, fontSize = 12.sp)
                }
                // Passes the whole current Song to toggleFavorite; the bookmark icon then follows
                // isFavorite once the view model updates it.
                IconButton(onClick = {
                    Log.d("BASTAK_PLAYER", "🔖 FAVORITE CLICK")
                    viewModel.toggleFavorite(currentSong.value)
                }) {
                    Icon(
                        painter = painterResource(
                            id = if (isFavorite.value)
                                R.drawable.ic_bookmark_filled
                            else
                                R.drawable.ic_bookmark_9370669
                        ),
                        tint = if (isFavorite.value) amber else colors.onSurface,
                        contentDescription = "Favorite"
                    )
                }
                // Builds a plain-text share of artist, title and a song link, then shows the
                // system chooser titled with shareTitle.
                IconButton(onClick = {
                    Log.d("BASTAK_PLAYER", "📤 SHARE CLICK")
                    val artist = currentSong.value.artistName
                    val shareText = buildString {
                        append(artist)
                        // The same bounds check as the displayed title, so the shared title always
                        // matches what is on screen.
                        if (albumTracks.value.isNotEmpty() && currentTrackIndex.value >= 0 && currentTrackIndex.value < albumTracks.value.size) {
                            append(" - ")
                            append(albumTracks.value[currentTrackIndex.value].songName)
                        } else {
                            append(" - ")
                            append(currentSong.value.songTitle)
                        }
                        append("\n")
                        // The song id is put between fixed slashes to form the shared link line.
                        append("https://music.example/" + currentSong.value.id + "/")
                    }
                    val sendIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, shareText)
                    }
                    context.startActivity(Intent.createChooser(sendIntent, shareTitle))
                }) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_share),
                        tint = colors.onSurface,
                        contentDescription = "Share"
                    )
                }

                // isZipAlbum is fixed at construction, so a player made for a zip album always
                // shows the zip download and never the per-song one.
                if (isZipAlbum) {
                    // The zip download runs only through checkPermissionAndDownload, which gets
                    // the launchers and the permission flag along with a callback that starts
                    // downloadAlbumZip; this button has no status-based icon.
                    IconButton(onClick = {
                        Log.d("BASTAK_PLAYER", "📦 ZIP DOWNLOAD CLICK")
                        checkPermissionAndDownload(
                            manageStorageLauncher,
                            permissionLauncher,
                            hasStoragePermission,
                            context
                        ) {
                            viewModel.downloadAlbumZip()
                        }
                    }) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_download_zip),
                            contentDescription = "Download ZIP",
                            modifier = Modifier.size(24.dp)
                        )
                    }
                } else {
                    // Per-song download goes through the same permission helper, with
                    // downloadCurrentSong as the action to run.
                    IconButton(onClick = {
                        Log.d("BASTAK_PLAYER", "📥 DOWNLOAD CLICK")
                        checkPermissionAndDownload(
                            manageStorageLauncher,
                            permissionLauncher,
                            hasStoragePermission,
                            context
                        ) {
                            viewModel.downloadCurrentSong()
                        }
                    }) {
                        // Picks icon and tint from the download status; any status not listed here
                        // falls to the plain download icon with the normal surface tint.
                        val (iconRes, iconColor) = when (downloadStatus.value) {
                            DownloadStatus.DOWNLOADING -> Pair(R.drawable.ic_downloading, amber)
                            DownloadStatus.COMPLETED -> Pair(R.drawable.ic_download_done, Color.Green)
                            DownloadStatus.FAILED -> Pair(R.drawable.ic_download_error, MaterialTheme.colorScheme.error)
                            else -> Pair(R.drawable.ic_download, colors.onSurface)
                        }
                        Icon(
                            painter = painterResource(id = iconRes),
                            contentDescription = "Download",
                            tint = iconColor
                        )
                    }
                }

                // The lyrics button is shown only once lyrics text exists or is being loaded, so
                // it stays hidden for songs whose lyrics came back empty or null.
                if (!lyricsState.value.isNullOrEmpty() || isLoadingLyrics.value) {
                    // The flag is flipped before the coroutine starts, so syncLyricsSheet sees the
                    // new value and can move the bottom sheet to match.
                    IconButton(onClick = {
                        Log.d("BASTAK_PLAYER", "📝 LYRICS CLICK")
                        if (lyricsState.value.isNullOrEmpty() && !isLoadingLyrics.value) {
                            viewModel.loadLyrics(currentSong.value.id)
                        }
                        showLyricsSheet.value = !showLyricsSheet.value
                        scope.launch { syncLyricsSheet(showLyricsSheet, bottomSheetScaffoldState) }
                    }) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_lyrics),
                            contentDescription = "Lyrics"
                        )
                    }
                }
            }

            // Download status text
            when (downloadStatus.value) {
                // The status line repeats the icon's state in text; while downloading it shows
                // downloadProgress as a whole-number percentage.
                DownloadStatus.DOWNLOADING -> {
                    Text(
                        text = "📥 در حال دانلود... ${downloadProgress.value}%",
                        color = amber,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }
                // On completion it adds a clickable text that tries to open the app's download
                // folder in another app.
                DownloadStatus.COMPLETED -> {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier.padding(top = 4.dp)
                    ) {
                        Text(
                            text = "✅ دانلود کامل شد",
                            color = Color.Green,
                            fontSize = 12.sp
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = "📂 باز کردن",
                            color = amber,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            modifier = Modifier.clickable {
                                try {
                                    // Builds the folder path under the shared external storage's
                                    // Downloads directory; nothing is created here, so a missing
                                    // folder goes to the toast below.
                                    val downloadDir = File(Environment.getExternalStorageDirectory(), "${Environment.DIRECTORY_DOWNLOADS}/GarnoRoDownload")
                                    if (downloadDir.exists()) {
                                        val intent = Intent(Intent.ACTION_VIEW)
                                        // A file:// URI may not leave the app from Android 7 on,
                                        // so the folder goes out through the app's FileProvider.
                                        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", downloadDir)
                                        // The type "resource/folder" is given so that a file
                                        // manager which registers for it can receive the folder.
                                        intent.setDataAndType(uri, "resource/folder")
                                        // Without the read grant the receiving app could not read
                                        // the content URI.
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                        // If no installed app handles this intent, startActivity
                                        // throws ActivityNotFoundException, which is also caught
                                        // below.
                                        context.startActivity(intent)
                                    } else {
                                        Toast.makeText(context, "پوشه دانلود وجود ندارد", Toast.LENGTH_SHORT).show()
                                    }
                                } catch (e: Exception) {
                                    // Any failure from building the URI or starting the activity
                                    // is shown to the user with the exception message instead of
                                    // crashing the click.
                                    Toast.makeText(context, "خطا در باز کردن پوشه: ${e.message}", Toast.LENGTH_SHORT).show()
                                }
                            }
                        )
                    }
                }
                // A failed download shows an error-coloured line; other statuses add nothing below
                // the action row.
                DownloadStatus.FAILED -> {
                    Text(
                        text = "❌ دانلود ناموفق",
                        color = MaterialTheme.colorScheme.error,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }
                else -> {}
            }
        }
    }
}
