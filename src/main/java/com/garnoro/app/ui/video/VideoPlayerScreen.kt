/*
 * Plays a song's video in an ExoPlayer created once per screen, with the song's details, like
 * count, download choices, other videos and comments laid out beneath it. The current song lives
 * in local state. Picking another video replaces it, which resets the like count and reruns the
 * effect that loads that video into the same player and fetches its other videos. Playback errors
 * reach the screen through a player listener that writes playerError, which is shown over the
 * video. The file also holds the download card, the DownloadManager request with its file-name
 * cleaner, and the card used in the other videos row.
 */
package com.garnoro.app.ui.video

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import com.garnoro.app.R
import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.player.MusicService
import com.garnoro.app.ui.theme.Amber
import com.garnoro.app.ui.theme.LocalBastakColors
import com.garnoro.app.ui.theme.isRTL

/**
 * The video of a song above its info, likes, downloads, other videos and comments. Tapping another
 * video switches this screen to it.
 */
@Composable
fun VideoPlayerScreen(
    song: Song,
    onBack: () -> Unit,
    viewModel: VideoPlayerViewModel = hiltViewModel()
) {
    val colors = LocalBastakColors.current
    val context = LocalContext.current
    // This resets to the song argument only when the argument's id changes; otherwise, taps on
    // other videos replace it locally.
    var currentSong by remember(song.id) { mutableStateOf(song) }
    // Starts from the song's stored count and is rebuilt whenever currentSong changes, so a like
    // on one video does not carry over to the next.
    var likes by remember(currentSong.id) { mutableIntStateOf(currentSong.likesCount) }
    var playerError by remember { mutableStateOf<String?>(null) }
    val otherVideos = viewModel.otherVideos.collectAsState()
    val isLoadingVideos = viewModel.isLoadingVideos.collectAsState()
    // These are resolved here because stringResource is composable and cannot be called from the
    // listener or the LaunchedEffect below, both of which use these strings.
    val unknownError = stringResource(R.string.video_error_unknown)
    val notAvailable = stringResource(R.string.video_not_available)
    // One player is created each time this screen enters composition and is reused across song
    // changes; it is released when the effect below disposes.
    val exoPlayer = remember { ExoPlayer.Builder(context).build() }

    DisposableEffect(exoPlayer) {
        val listener = object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                // An error with no message falls back to the localized unknown-error text.
                playerError = error.message ?: unknownError
            }
        }
        exoPlayer.addListener(listener)
        // Music playing in the service pauses for the video; PlayerDisposer toggles it back on.
        if (MusicService.isPlaying()) {
            MusicService.togglePlay()
            PlayerDisposer(exoPlayer, listener)
        } else {
            // With no paused music to resume, disposal only detaches the listener and releases the
            // player.
            onDispose { exoPlayer.removeListener(listener); exoPlayer.release() }
        }
    }
    DisposableEffect(Unit) {
        val activity = context as? Activity
        // Captures the activity's orientation as it is on entry; both values are null when the
        // context is not an Activity.
        OrientationRestorer(activity, activity?.requestedOrientation)
    }
    // Reruns on each song change, clearing any previous error before loading the new video.
    LaunchedEffect(currentSong.id) {
        playerError = null
        viewModel.loadOtherVideos(currentSong)
        // Only the 1080 video URL is tried; a null or blank one shows the not-available message
        // instead of playing.
        val url = currentSong.video1080Url
        if (url.isNullOrBlank()) {
            playerError = notAvailable
        } else {
            // setMediaItem replaces whatever the player held, so switching songs does not queue
            // them one after another.
            exoPlayer.setMediaItem(MediaItem.fromUri(url))
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
        }
    }

    Column(Modifier.fillMaxSize().background(colors.background)) {
        Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f).background(Color.Black)) {
            // The factory runs once and attaches the remembered player to the view.
            AndroidView(factory = { PlayerView(it).apply { player = exoPlayer } }, modifier = Modifier.fillMaxSize())
            // The error overlay is drawn over the video, and the back button comes after it, so
            // the button is drawn on top and stays tappable.
            playerError?.let {
                Column(Modifier.align(Alignment.Center).padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(stringResource(R.string.video_error_title), color = Color.White, fontWeight = FontWeight.Bold)
                    Text(it, color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp, textAlign = TextAlign.Center)
                }
            }
            IconButton(onClick = onBack, modifier = Modifier.align(Alignment.TopStart), content = VideoPlayerSlots.backArrowIcon)
        }
        LazyColumn(Modifier.fillMaxSize()) {
            item { with(SongInfoItem(currentSong, colors)) { Content() } }
            item {
                Row(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(Icons.Outlined.Visibility, stringResource(R.string.video_views), tint = colors.textSecondary)
                        Text(currentSong.viewsCount.toString(), color = colors.textSecondary, fontSize = 12.sp)
                    }
                    // Tapping the like column asks the view model to toggle the like, and the
                    // count it reports through the callback is written back to likes.
                    Column(
                        Modifier.clickable { viewModel.toggleLike(currentSong.id) { likes = it } },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(Icons.Filled.ThumbUp, stringResource(R.string.video_likes), tint = Amber)
                        Text(likes.toString(), color = colors.textSecondary, fontSize = 12.sp)
                    }
                }
            }
            item { with(DividerItem(colors)) { Content() } }
            item {
                // Both the 1080 video URL and the 320 music URL go to the download choices.
                with(DownloadItem(colors, currentSong.video1080Url, currentSong.music320Url, context, currentSong)) { Content() }
            }
            item { VideoPlayerDividerItem(colors)(this) }
            // Selecting a video sets currentSong, which rekeys likes and restarts the loading
            // effect above.
            item { VideoOtherVideosSection(colors, otherVideos, isRTL(), { currentSong = it }, isLoadingVideos)(this) }
            item { with(DividerItem(colors)) { Divider() } }
            item { with(CommentSectionItem(currentSong)) { Section() } }
            item(content = VideoPlayerSlots.bottomSpacer)
        }
    }
}

/**
 * A download choice: icon, label and quality tag; tapping it calls onDownload.
 */
@Composable
internal fun DownloadButton(
    modifier: Modifier,
    icon: ImageVector,
    label: String,
    qualityTag: String,
    textColor: Color,
    onDownload: () -> Unit
) {
    // The whole card is the tap target.
    Card(onClick = onDownload, modifier = modifier) {
        Column(Modifier.fillMaxWidth().padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // The icon has no content description because the label text beside it already names
            // the choice.
            Icon(icon, contentDescription = null, tint = Amber)
            Text(label, color = textColor, fontWeight = FontWeight.Bold, fontSize = 14.sp)
            Text(qualityTag, color = Amber, fontSize = 12.sp)
        }
    }
}

/**
 * Hands the file to Android's DownloadManager, saving it in Download/GarnoRoDownload.
 */
internal fun downloadFile(context: Context, url: String, fileName: String, mimeType: String) {
    // The URL is parsed as given. DownloadManager does the transfer in the background and shows a
    // notification while downloading and after the download completes.
    val request = android.app.DownloadManager.Request(Uri.parse(url))
        .setTitle(fileName)
        .setMimeType(mimeType)
        .setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "GarnoRoDownload/$fileName")
    (context.getSystemService(Context.DOWNLOAD_SERVICE) as android.app.DownloadManager).enqueue(request)
    // The toast only confirms that the request was queued, not that the file arrived.
    Toast.makeText(context, context.getString(R.string.video_downloading), Toast.LENGTH_SHORT).show()
}

/**
 * The same rule as utils.DownloadManager.sanitizeFileName, which needs a Context to be reached.
 */
internal fun sanitizeFileName(fileName: String): String =
    fileName.replace("[\\\\/:*?\"<>|]".toRegex(), "_").replace(Regex("\\s+"), " ").trim()

/**
 * A card of the other videos row: cover above the title.
 */
@Composable
internal fun OtherVideoCard(song: Song, isRtl: Boolean, onClick: () -> Unit) {
    val colors = LocalBastakColors.current
    // A fixed 180 dp width keeps the cards the same size across the row.
    Card(onClick = onClick, modifier = Modifier.width(180.dp), colors = CardDefaults.cardColors(containerColor = colors.surface)) {
        // The cover is cropped to fill a 100 dp strip, and the title serves as its description.
        AsyncImage(song.coverUrl, song.songTitle, Modifier.fillMaxWidth().height(100.dp), contentScale = ContentScale.Crop)
        Text(
            song.songTitle,
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            color = colors.onSurface,
            fontSize = 13.sp,
            maxLines = 1,
            textAlign = if (isRtl) TextAlign.End else TextAlign.Start
        )
    }
}
