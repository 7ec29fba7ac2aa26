/*
 * Builds the player screen around a PlayerViewModel. The composable reads the view model's flows
 * as State and hands them, with local state, to item builders. These are laid out in a LazyColumn
 * inside a scaffold whose bottom sheet holds the lyrics. The shown song and the auto-play flag are
 * stored in the view model as MutableState, so they outlive the composition, while the sheet flag
 * and the storage permission flag are remembered locally. loadSong is the path that starts or
 * prepares a song: the first-show effect and changeSong both end in it, and changeSong updates the
 * shown song first. Downloads go through checkPermissionAndDownload, which either runs the action
 * or sends the user to grant access, and both launchers write their result back into the same
 * permission flag.
 */
package com.garnoro.app.ui.player

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.text.HtmlCompat
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.garnoro.app.R
import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.theme.LocalBastakColors
import com.garnoro.app.ui.theme.amber

/**
 * The player: the song's item, its album tracks, the artist's other songs and the comments, with
 * the lyrics in a bottom sheet that starts hidden.
 */
@Composable
fun PlayerScreen(song: Song, onBack: () -> Unit, onArtistClick: (String) -> Unit, autoPlay: Boolean) {
    // Obtained from the current view model store owner, so it can outlive this composition; the
    // screenSong check below relies on that.
    val viewModel: PlayerViewModel = hiltViewModel()
    val colors = LocalBastakColors.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Kept in the view model: a first composition loads the route's song, a return shows what was chosen.
    val firstShow = viewModel.screenSong == null
    // On the first composition the route's song is wrapped in a new state and stored; later
    // compositions reuse that state, so a song picked through changeSong stays shown even if the
    // route's song differs.
    val currentSong = viewModel.screenSong ?: mutableStateOf(song).also { viewModel.screenSong = it }
    // Same pattern for auto-play: the route's flag is used once, then the stored state wins.
    val isAutoPlay = viewModel.screenAutoPlay ?: mutableStateOf(autoPlay).also { viewModel.screenAutoPlay = it }
    // Remembered locally, so unlike the song it goes back to false when this screen leaves the
    // composition.
    val showLyricsSheet = remember { mutableStateOf(false) }
    // Checked once when first composed; the launchers and checkPermissionAndDownload refresh it
    // later.
    val hasStoragePermission = remember { mutableStateOf(storagePermissionGranted(context)) }
    // The settings screen's own result is ignored; the permission is queried again once the user
    // returns.
    val manageStorageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        hasStoragePermission.value = storagePermissionGranted(context)
    }
    // True only when every permission in the result map was granted.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        hasStoragePermission.value = it.values.all { granted -> granted }
    }
    // Starting hidden needs skipHiddenState false, since the Material sheet state rejects a Hidden
    // initial value otherwise; with a peek height of 0 the sheet takes no space until expanded.
    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(
        rememberStandardBottomSheetState(initialValue = SheetValue.Hidden, skipHiddenState = false)
    )
    // These states are handed on as State objects rather than values, so each value is read inside
    // the item that uses it.
    val albumTracks = viewModel.albumTracks.collectAsState()
    val currentTrackIndex = viewModel.currentTrackIndex.collectAsState()
    val isPlaying = viewModel.isPlaying.collectAsState()
    val lyrics = viewModel.lyrics.collectAsState()
    val otherSongs = viewModel.otherSongs.collectAsState()
    val isLoadingOtherSongs = viewModel.isLoadingOtherSongs.collectAsState()
    // isZipAlbum is true only for a non-null URL ending in .zip in any letter case: "a.ZIP" gives
    // true, and a null URL gives false.
    val itemContent = PlayerScreenItemContent(
        colors, currentSong, albumTracks, currentTrackIndex, isAutoPlay, isPlaying, viewModel,
        viewModel.duration.collectAsState(), viewModel.currentPosition.collectAsState(),
        isZipAlbum = currentSong.value.album128Url?.endsWith(".zip", ignoreCase = true) == true,
        viewModel.isLiked.collectAsState(), viewModel.isFavorite.collectAsState(), context,
        stringResource(R.string.player_share), manageStorageLauncher, permissionLauncher, hasStoragePermission,
        viewModel.downloadStatus.collectAsState(), viewModel.downloadProgress.collectAsState(), lyrics,
        viewModel.isLoadingLyrics.collectAsState(), showLyricsSheet, scope, bottomSheetScaffoldState
    )
    // The RTL flag is read from the current layout direction and given to every track row.
    val trackContent = TrackItemContent(
        albumTracks.value, colors, currentTrackIndex, viewModel, LocalLayoutDirection.current == LayoutDirection.Rtl,
        isPlaying, manageStorageLauncher, permissionLauncher, hasStoragePermission, context
    )

    // Loads only when the view model had no song yet, so a return to the screen keeps the chosen
    // song instead of reloading the route's one.
    LaunchedEffect(song.id) { if (firstShow) loadSong(viewModel, song, autoPlay) }

    BottomSheetScaffold(
        sheetContent = {
            val cleanLyrics = lyrics.value?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim() }
            LazyColumn(modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp)) {
                // The lyrics HTML has already been turned into trimmed plain text and stays null
                // while none are loaded; PlayerScreenLyricsItem returns a lambda that is called
                // with this item scope as receiver.
                item { PlayerScreenLyricsItem(cleanLyrics, colors)(this) }
            }
        },
        scaffoldState = bottomSheetScaffoldState,
        sheetPeekHeight = 0.dp,
        topBar = {
            TopAppBar(title = { PlayerScreenTitle(colors)() }, navigationIcon = { PlayerScreenBackButton(onBack, colors)() })
        },
        containerColor = colors.background
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The song's own controls come first; itemContent is invoked with this item scope.
            item { itemContent(this) }
            // The divider, header and track rows appear only when the album has tracks, and each
            // row is built by its index in the same track list.
            if (albumTracks.value.isNotEmpty()) {
                item { DividerItem(colors) }
                item { AlbumTracksHeader(colors) }
                items(albumTracks.value.size) { i -> trackContent(this, i) }
            }
            // The sections from here on always show, even when there are no album tracks.
            item { SongsDivider(colors) }
            item { with(ArtistSeeAllHeader(colors, onArtistClick, currentSong)) { invoke() } }
            item { OtherSongsItem(isLoadingOtherSongs, otherSongs, currentSong, viewModel, isAutoPlay) }
            item { DividerItem(colors) }
            item { CommentsItem(currentSong, colors) }
        }
    }
}

/** Loads the song into the view model, playing it or only preparing it, with its favorite mark and lyrics. */
private fun loadSong(viewModel: PlayerViewModel, song: Song, play: Boolean) {
    // play picks between starting playback and only preparing the song.
    if (play) viewModel.loadSong(song) else viewModel.loadSongWithoutPlaying(song)
    viewModel.checkFavoriteStatus(song.id)
    // Lyrics come from the song when it has them, else from the server.
    if (song.lyrics.isNullOrEmpty() && song.id > 0) viewModel.loadLyrics(song.id)
}

/** Shows [song] in the player and plays it. */
fun changeSong(viewModel: PlayerViewModel, currentSongState: MutableState<Song>, isAutoPlayState: MutableState<Boolean>, song: Song) {
    // The shown song changes before loading, and auto-play is forced on whatever the route first
    // asked.
    currentSongState.value = song
    isAutoPlayState.value = true
    loadSong(viewModel, song, play = true)
}

/**
 * Sets auto-play first, so the flag is already true when the view model starts playback.
 */
fun startPlayback(viewModel: PlayerViewModel, isAutoPlay: MutableState<Boolean>) {
    isAutoPlay.value = true
    viewModel.startPlayback()
}

/** Milliseconds as m:ss, e.g. 83000 gives "1:23". */
fun formatTime(ms: Long): String {
    // Negative input is clamped to 0, giving "0:00"; minutes are not wrapped into hours, so
    // 3,600,000 ms gives "60:00".
    val seconds = ms.coerceAtLeast(0L) / 1000
    return "${seconds / 60}:${(seconds % 60).toString().padStart(2, '0')}"
}

/** Same check as the settings screen: all-files access from API 30, else the write permission. */
private fun storagePermissionGranted(context: Context): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // From API 30 only all-files access counts, and the write permission is not consulted.
        Environment.isExternalStorageManager()
    } else {
        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

/** Runs [onSuccess] when storage may be written, else asks for access; the user taps again once granted. */
fun checkPermissionAndDownload(
    manageStorageLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    hasStoragePermission: MutableState<Boolean>,
    context: Context,
    onSuccess: () -> Unit
) {
    // Refreshed first, since access may have been granted or revoked outside this screen.
    hasStoragePermission.value = storagePermissionGranted(context)
    // Exactly one branch runs: the action itself, the settings page on API 30 and up, or the
    // runtime request for write and read below it.
    when {
        hasStoragePermission.value -> onSuccess()
        // The intent opens the all-files access page for this package, and the result returns
        // through manageStorageLauncher.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> manageStorageLauncher.launch(
            Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, "package:${context.packageName}".toUri())
        )
        else -> permissionLauncher.launch(
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        )
    }
}

/**
 * A 32dp button around a 20dp icon tinted with the theme's secondary text color; action is passed
 * straight to onClick.
 */
@Composable
internal fun AlbumTrackDownloadButton(action: () -> Unit) {
    IconButton(onClick = action, modifier = Modifier.size(32.dp)) {
        Icon(
            painter = painterResource(id = R.drawable.ic_download),
            contentDescription = stringResource(R.string.player_download),
            modifier = Modifier.size(20.dp),
            tint = LocalBastakColors.current.textSecondary
        )
    }
}

/** A cover with its title; the playing song's title shows in amber. */
@Composable
fun OtherSongCard(song: Song, isPlaying: Boolean, onClick: () -> Unit) {
    val colors = LocalBastakColors.current
    // Clipping before clickable keeps the press ripple inside the rounded corners, and the 110dp
    // width matches the square cover, so the title ellipsizes at that width.
    Column(
        modifier = Modifier.width(110.dp).clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null content description lets screen readers skip the image.
        AsyncImage(
            model = song.coverUrl,
            contentDescription = null,
            modifier = Modifier.size(110.dp).clip(RoundedCornerShape(12.dp)).background(colors.surface),
            contentScale = ContentScale.Crop
        )
        Text(
            text = song.songTitle,
            color = if (isPlaying) amber else colors.onBackground,
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
