/*
 * Shows one album as a header, play buttons and a list of tracks, each with play and download
 * controls. AlbumScreen collects the view model's album, loading flag, error and download-status
 * map as Compose state and asks the view model to load the album for albumId. It then shows a
 * spinner, an error with a retry button, or the album content. AlbumContent builds a keyed lazy
 * list and looks up each track's status by its download URL; AlbumTrackItem lays out one row and
 * DownloadButton turns that status into an icon. Play taps go to the caller's onTrackClick, and
 * download taps go to viewModel.downloadTrack together with the current album.
 */
package com.garnoro.app.ui.album

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnoro.app.data.models.Album
import com.garnoro.app.data.models.AlbumTrack
import com.garnoro.app.ui.theme.LocalBastakColors
import com.garnoro.app.ui.theme.amber
import com.garnoro.app.ui.theme.isRTL
import com.garnoro.app.utils.DownloadStatus

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlbumScreen(
    albumId: Int,
    onTrackClick: (Album, AlbumTrack) -> Unit,
    onBack: () -> Unit,
    viewModel: AlbumViewModel = hiltViewModel()
) {
    val colors = LocalBastakColors.current
    val selectedAlbum by viewModel.selectedAlbum.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()
    val downloadStatuses by viewModel.downloadStatuses.collectAsState()

    // Keyed on albumId, so the load runs on first composition and again only when albumId changes,
    // which cancels the earlier block; recompositions caused by state changes do not reload.
    LaunchedEffect(albumId) {
        Log.d("BASTAK_ALBUM", "Opening album screen. ID=$albumId")
        viewModel.loadAlbum(albumId)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { AlbumTopBarTitle(colors, selectedAlbum) },
                navigationIcon = { AlbumBackButton(onBack, colors) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.background)
            )
        }
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().background(colors.background).padding(paddingValues)) {
            // Order decides precedence: loading beats error, and error beats content, so an album
            // already loaded is hidden while a reload runs. If nothing is loading, there is no
            // error and there is no album yet, the box stays empty.
            when {
                isLoading -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator(color = amber) }
                error != null -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                    Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        // error is a delegated property, so Kotlin cannot smart-cast it after the
                        // null check; the elvis supplies a fallback text to satisfy the String
                        // type.
                        Text(error ?: "خطا", color = colors.textSecondary, fontSize = 16.sp)
                        Spacer(Modifier.height(16.dp))
                        // Retry calls loadAlbum directly because the LaunchedEffect above will not
                        // run again for an unchanged albumId.
                        Button(onClick = { viewModel.loadAlbum(albumId) }, colors = ButtonDefaults.buttonColors(containerColor = amber)) { Text("تلاش مجدد", color = Color.Black) }
                    }
                }
                selectedAlbum != null -> {
                    // These calls sit in the composable body, so they log again on every
                    // recomposition of this branch, for example whenever the download-status map
                    // changes.
                    Log.d("BASTAK_ALBUM_DEBUG", "========== ALBUM DEBUG ==========")
                    Log.d("BASTAK_ALBUM_DEBUG", "Album ID: ${selectedAlbum?.id}")
                    Log.d("BASTAK_ALBUM_DEBUG", "Album Title: ${selectedAlbum?.title}")
                    Log.d("BASTAK_ALBUM_DEBUG", "Album.album128: ${selectedAlbum?.album128}")
                    Log.d("BASTAK_ALBUM_DEBUG", "Album.tracks size: ${selectedAlbum?.tracks?.size ?: 0}")
                    Log.d("BASTAK_ALBUM_DEBUG", "====================================")
                    // The !! is needed because the delegated selectedAlbum cannot be smart-cast.
                    // The onDownload lambda reads selectedAlbum when tapped, not when composed, so
                    // it passes the album that is current at tap time.
                    AlbumContent(
                        album = selectedAlbum!!,
                        downloadStatuses = downloadStatuses,
                        onTrackClick = onTrackClick,
                        onDownload = { viewModel.downloadTrack(it, selectedAlbum!!) }
                    )
                }
            }
        }
    }
}

@Composable
private fun AlbumContent(
    album: Album,
    downloadStatuses: Map<String, DownloadStatus>,
    onTrackClick: (Album, AlbumTrack) -> Unit,
    onDownload: (AlbumTrack) -> Unit
) {
    val colors = LocalBastakColors.current

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The header and play buttons are the first two items and appear even when the album has
        // no tracks.
        item { AlbumHeader(album, colors) }
        item { AlbumPlayButtons(colors) }

        val tracks = album.tracks
        // A non-empty list gets one item per track, keyed by album id, song name and download URL
        // so that rows keep their state across list changes. Each such combination must be unique
        // within the album, because LazyColumn rejects duplicate keys.
        if (tracks.isEmpty()) {
            item { NoTracksMessage(colors) }
        } else {
            // key یکتا برای هر آهنگ
            items(
                count = tracks.size,
                key = { index -> "${album.id}_${tracks[index].songName}_${tracks[index].downloadUrl}" }
            ) { index ->
                val track = tracks[index]
                // A URL missing from the map shows as IDLE.
                val status = downloadStatuses[track.downloadUrl] ?: DownloadStatus.IDLE

                // Status is looked up only by download URL, so two tracks with the same URL show
                // the same status. onDownload hands just the track upward, and AlbumScreen adds
                // the album.
                AlbumTrackItem(
                    track = track,
                    album = album,
                    downloadStatus = status,
                    onPlayClick = { onTrackClick(album, track) },
                    onDownload = { onDownload(track) }
                )
            }
        }
    }
}

@Composable
fun AlbumTrackItem(
    track: AlbumTrack,
    album: Album,
    downloadStatus: DownloadStatus,
    onPlayClick: () -> Unit,
    onDownload: () -> Unit
) {
    val colors = LocalBastakColors.current
    // Read once per composition and used only to choose between the two branches below.
    val isRTL = isRTL()

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = colors.surface)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both branches emit the same children in the same order: play button, title, download
            // button. Whichever side each lands on therefore depends on the Row's layout
            // direction, not on this check.
            if (isRTL) {
                IconButton(onClick = onPlayClick, modifier = Modifier.size(42.dp)) {
                    Icon(Icons.Default.PlayArrow, "پخش", tint = amber, modifier = Modifier.size(26.dp))
                }
                Spacer(Modifier.width(4.dp))
                // weight(1f) gives the title whatever width is left after the two 42dp buttons and
                // two 4dp spacers, and long names are cut to one line with an ellipsis.
                Text(
                    text = track.songName,
                    modifier = Modifier.weight(1f),
                    color = colors.onSurface,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(Modifier.width(4.dp))
                DownloadButton(downloadStatus, onDownload)
            } else {
                IconButton(onClick = onPlayClick, modifier = Modifier.size(42.dp)) {
                    Icon(Icons.Default.PlayArrow, "پخش", tint = amber, modifier = Modifier.size(26.dp))
                }
                Spacer(Modifier.width(4.dp))
                Text(
                    text = track.songName,
                    modifier = Modifier.weight(1f),
                    color = colors.onSurface,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(Modifier.width(4.dp))
                DownloadButton(downloadStatus, onDownload)
            }
        }
    }
}

@Composable
fun DownloadButton(downloadStatus: DownloadStatus, onDownload: () -> Unit) {
    val colors = LocalBastakColors.current
    // The button is disabled only while DOWNLOADING, so tapping a COMPLETED or FAILED track calls
    // onDownload again.
    IconButton(
        onClick = onDownload,
        modifier = Modifier.size(42.dp),
        enabled = downloadStatus != DownloadStatus.DOWNLOADING
    ) {
        // Each status maps to one icon inside the same 42dp button. The else branch covers IDLE,
        // which AlbumContent uses for URLs missing from the map, and any other status value.
        when (downloadStatus) {
            // The 21dp spinner with a thin stroke takes the icon's place while the button is
            // disabled.
            DownloadStatus.DOWNLOADING -> CircularProgressIndicator(
                modifier = Modifier.size(21.dp),
                color = amber,
                strokeWidth = 2.dp
            )
            DownloadStatus.COMPLETED -> Icon(
                Icons.Default.Done,
                contentDescription = "دانلود شده",
                modifier = Modifier.size(22.dp),
                tint = amber
            )
            // A failed download is the only state drawn in the theme's error color instead of
            // amber.
            DownloadStatus.FAILED -> Icon(
                Icons.Default.Error,
                contentDescription = "دانلود ناموفق",
                modifier = Modifier.size(22.dp),
                tint = MaterialTheme.colorScheme.error
            )
            else -> Icon(
                Icons.Default.Download,
                contentDescription = "دانلود ترانه",
                modifier = Modifier.size(22.dp),
                tint = amber
            )
        }
    }
}
