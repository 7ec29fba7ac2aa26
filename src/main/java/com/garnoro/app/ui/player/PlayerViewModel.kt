/*
 * Runs the player screen. It loads a song, picks what to play (a downloaded file first, then the
 * matching album track's URL, then the song's own URLs), hands it to MusicService to prepare or
 * play, and exposes position, duration, album tracks, lyrics, favorite, like and download state as
 * StateFlows. MusicService reaches the current instance through static companion functions, which
 * write into those flows and forward next, previous and song-ended events. Download progress
 * arrives as DownloadWorker broadcasts, received from init until onCleared. loadSong or
 * loadSongWithoutPlaying should run first, since track switching and downloads read the
 * currentSong and album list they set.
 */
package com.garnoro.app.ui.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnoro.app.data.database.FavoriteDao
import com.garnoro.app.data.database.FavoriteSong
import com.garnoro.app.data.database.PlayHistoryDao
import com.garnoro.app.data.database.PlayHistoryEntity
import com.garnoro.app.data.models.AlbumTrack
import com.garnoro.app.data.models.Song
import com.garnoro.app.data.repository.SongRepository
import com.garnoro.app.utils.DownloadManager
import com.garnoro.app.utils.DownloadStatus
import com.garnoro.app.utils.DownloadWorker
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Hilt injects the application Context, not an Activity, so holding it here for the receiver,
 * Toasts and service intents ties the ViewModel to no screen's lifetime.
 */
@HiltViewModel
class PlayerViewModel @Inject constructor(
    private val songRepository: SongRepository,
    private val downloadManager: DownloadManager,
    private val favoriteDao: FavoriteDao,
    private val playHistoryDao: PlayHistoryDao,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Static entry points for MusicService. They act on the most recently constructed instance
     * through viewModelInstance. With no instance, the state updates still reach PlaybackManager,
     * and next/previous/ended do nothing.
     */
    companion object {
        // Active instance, used by MusicService callbacks to push playback state.
        private var viewModelInstance: PlayerViewModel? = null

        fun updatePlaying(isPlaying: Boolean) {
            // The playing flag is owned by PlaybackManager, and this ViewModel's isPlaying is that
            // same flow, so no local copy is kept.
            PlaybackManager.setPlaying(isPlaying)
            viewModelInstance?.let {
                it._currentPosition.value = it._currentPosition.value
            }
            Log.d("BASTAK_PLAYER_VM", "Playing state updated from MusicService: $isPlaying")
        }

        fun updatePosition(position: Long) {
            // Negative positions are clamped, e.g. -1 becomes 0, so the UI never receives a
            // position below zero; the same clamped value goes to both the flow and
            // PlaybackManager.
            val safePosition = position.coerceAtLeast(0)
            viewModelInstance?._currentPosition?.value = safePosition
            PlaybackManager.updatePosition(safePosition)
        }

        fun updateDuration(duration: Long) {
            // Same clamp as for position: a negative duration reported before the media is ready
            // is stored as 0.
            val safeDuration = duration.coerceAtLeast(0)
            Log.d("BASTAK_PLAYER_VM", "Duration updated: $safeDuration")
            viewModelInstance?._duration?.value = safeDuration
            PlaybackManager.updateDuration(safeDuration)
        }

        fun onNextRequested() {
            Log.d("BASTAK_PLAYER_VM", "Next requested from MusicService")
            viewModelInstance?.next()
        }

        fun onPreviousRequested() {
            Log.d("BASTAK_PLAYER_VM", "Previous requested from MusicService")
            viewModelInstance?.previous()
        }

        /**
         * End of a song is handled as next(), so playback continues only while there is a later
         * album track; at the last track, or with no tracks, next() only logs.
         */
        fun onSongEnded() {
            Log.d("BASTAK_PLAYER_VM", "Song ended - requesting next track")
            viewModelInstance?.next()
        }
    }

    /**
     * The song shown and downloaded from. next, previous and selectTrack replace it with a copy
     * whose title and acf fields point at the chosen album track. copy keeps the id, so
     * currentSongId still matches download broadcasts.
     */
    private var currentSong: Song? = null

    /**
     * Shared with PlaybackManager rather than owned here; written through
     * PlaybackManager.setPlaying.
     */
    val isPlaying = PlaybackManager.isPlaying

    private val _currentPosition = MutableStateFlow(0L)
    val currentPosition: StateFlow<Long> = _currentPosition.asStateFlow()

    private val _duration = MutableStateFlow(0L)
    val duration: StateFlow<Long> = _duration.asStateFlow()

    private val _isLiked = MutableStateFlow(false)
    val isLiked: StateFlow<Boolean> = _isLiked.asStateFlow()

    private val _isFavorite = MutableStateFlow(false)
    val isFavorite: StateFlow<Boolean> = _isFavorite.asStateFlow()

    private val _albumTracks = MutableStateFlow<List<AlbumTrack>>(emptyList())
    val albumTracks: StateFlow<List<AlbumTrack>> = _albumTracks.asStateFlow()

    /**
     * Index into albumTracks of the track playing. loadSong sets it with matchingTrackIndex; next,
     * previous and selectTrack move it.
     */
    private val _currentTrackIndex = MutableStateFlow(0)
    val currentTrackIndex: StateFlow<Int> = _currentTrackIndex.asStateFlow()

    private val _lyrics = MutableStateFlow<String?>(null)
    val lyrics: StateFlow<String?> = _lyrics.asStateFlow()

    private val _isLoadingLyrics = MutableStateFlow(false)
    val isLoadingLyrics: StateFlow<Boolean> = _isLoadingLyrics.asStateFlow()

    private val _downloadStatus = MutableStateFlow(DownloadStatus.IDLE)
    val downloadStatus: StateFlow<DownloadStatus> = _downloadStatus.asStateFlow()

    private val _downloadProgress = MutableStateFlow(0)
    val downloadProgress: StateFlow<Int> = _downloadProgress.asStateFlow()

    /**
     * Local path or remote URL last handed to MusicService. startPlayback plays this value, and a
     * completed download replaces it with the file path.
     */
    private val _currentTrackUrl = MutableStateFlow<String?>(null)
    val currentTrackUrl: StateFlow<String?> = _currentTrackUrl.asStateFlow()

    /**
     * At most five other songs by the same artist, excluding the loaded one; filled by
     * loadOtherSongs.
     */
    private val _otherSongs = MutableStateFlow<List<Song>>(emptyList())
    val otherSongs: StateFlow<List<Song>> = _otherSongs.asStateFlow()

    private val _isLoadingOtherSongs = MutableStateFlow(false)
    val isLoadingOtherSongs: StateFlow<Boolean> = _isLoadingOtherSongs.asStateFlow()

    /**
     * Id of the song loaded by loadSong or loadSongWithoutPlaying. The download receiver only
     * reacts to broadcasts carrying this id, or 0.
     */
    private var currentSongId: Int = 0

    // The player screen's chosen song and auto-play flag. They outlive the screen's composition
    // (another screen on top, a recreated activity), so coming back shows them without a new load.
    var screenSong: MutableState<Song>? = null
    var screenAutoPlay: MutableState<Boolean>? = null

    /**
     * Turns DownloadWorker broadcasts into downloadStatus and downloadProgress. Status strings
     * other than the three handled ones are ignored. For example, "downloading" with progress 40
     * gives DOWNLOADING and 40.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                if (it.action == DownloadWorker.ACTION_DOWNLOAD_COMPLETE) {
                    val songId = it.getIntExtra(DownloadWorker.EXTRA_SONG_ID, 0)
                    val status = it.getStringExtra(DownloadWorker.EXTRA_STATUS) ?: ""
                    val filePath = it.getStringExtra(DownloadWorker.EXTRA_FILE_PATH)
                    val progress = it.getIntExtra(DownloadWorker.EXTRA_PROGRESS, 0)
                    Log.d("BASTAK_PLAYER_VM", "Broadcast: songId=$songId, status=$status, progress=$progress")
                    // getIntExtra yields 0 when the id extra is missing, and the download methods
                    // pass 0 when no song is loaded, so id 0 is accepted as well as the current
                    // song's id.
                    if (songId == currentSongId || songId == 0) {
                        when (status) {
                            "downloading" -> {
                                _downloadStatus.value = DownloadStatus.DOWNLOADING
                                _downloadProgress.value = progress
                            }
                            "completed" -> {
                                _downloadStatus.value = DownloadStatus.COMPLETED
                                _downloadProgress.value = 100
                                // The finished file path replaces currentTrackUrl, so a later
                                // startPlayback or history entry uses the local file. The stream
                                // already playing is not restarted.
                                filePath?.let { _currentTrackUrl.value = it }
                                Toast.makeText(context, "✅ دانلود کامل شد", Toast.LENGTH_SHORT).show()
                            }
                            "failed" -> {
                                // FAILED, like COMPLETED, is not IDLE, and the download methods
                                // only start from IDLE. A further download therefore waits until
                                // loadSong or loadSongWithoutPlaying resets the status.
                                _downloadStatus.value = DownloadStatus.FAILED
                                _downloadProgress.value = 0
                                Toast.makeText(context, "❌ دانلود ناموفق", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        }
    }

    init {
        // Publishes this instance to the companion callbacks. A newer PlayerViewModel replaces an
        // older one here, and onCleared only clears the slot if it still holds itself.
        viewModelInstance = this
        PlaybackManager.attachPlayerViewModel(this)
        val filter = IntentFilter(DownloadWorker.ACTION_DOWNLOAD_COMPLETE)
        Log.d("BASTAK_PLAYER_VM", "Registering receiver for: com.garnoro.app.DOWNLOAD_COMPLETE")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. The flag argument to
        // registerReceiver exists only from API 33; below it ContextCompat guards the receiver with
        // the app's own signature permission instead.
        ContextCompat.registerReceiver(context, downloadReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        Log.d("BASTAK_PLAYER_VM", "PlayerViewModel initialized")
    }

    /**
     * Takes the last path segment and drops any query, e.g. "a/b/song.mp3?x=1" gives "song.mp3";
     * any exception falls back to "unknown.mp3".
     */
    private fun getFileNameFromUrl(url: String): String {
        return try {
            val fileName = url.split("/").lastOrNull() ?: "unknown.mp3"
            val cleanName = fileName.split("?")[0]
            Log.d("BASTAK_PLAYER_VM", "Extracted file name: $cleanName from URL: $url")
            cleanName
        } catch (e: Exception) {
            Log.e("BASTAK_PLAYER_VM", "Error extracting file name: ${e.message}")
            "unknown.mp3"
        }
    }

    /**
     * Resets every per-song flow before choosing the URL, so values from the previous song never
     * show against the new one. It then starts playback, records history and fetches other songs
     * by the artist.
     */
    fun loadSong(song: Song) {
        Log.d("BASTAK_PLAYER_VM", "========== LOAD SONG ==========")
        Log.d("BASTAK_PLAYER_VM", "Song: ${song.songTitle}")
        Log.d("BASTAK_PLAYER_VM", "ID: ${song.id}")
        Log.d("BASTAK_PLAYER_VM", "Music320: ${song.music320Url}")
        Log.d("BASTAK_PLAYER_VM", "Album128: ${song.album128Url}")
        Log.d("BASTAK_PLAYER_VM", "Album tracks: ${song.albumTracksList?.size ?: 0}")
        currentSong = song
        currentSongId = song.id
        PlaybackManager.setSong(song)
        // Marked not playing before the service is asked to play, so the UI shows playing only
        // once updatePlaying reports it.
        PlaybackManager.setPlaying(false)
        MusicService.setSongInfo(song.songTitle, song.artistName)
        _albumTracks.value = song.albumTracksList ?: emptyList()
        _currentTrackIndex.value = matchingTrackIndex(song)
        _currentPosition.value = 0
        _duration.value = 0
        _downloadStatus.value = DownloadStatus.IDLE
        _downloadProgress.value = 0
        val bestUrl = getBestAvailableUrl(song)
        _currentTrackUrl.value = bestUrl
        // An empty lyrics string is stored as null, so empty and missing lyrics look the same to
        // the screen.
        _lyrics.value = if (!song.lyrics.isNullOrEmpty()) song.lyrics else null
        _isLoadingLyrics.value = false
        startMusicService(bestUrl)
        saveToHistory(song)
        // With an empty artist name no fetch runs, and otherSongs keeps whatever list it held
        // before.
        if (song.artistName.isNotEmpty()) loadOtherSongs(song.artistName, song.id)
        Log.d("BASTAK_PLAYER_VM", "================================")
    }

    /**
     * Same reset and URL choice as loadSong, but the service only prepares the URL; startPlayback
     * later plays currentTrackUrl.
     */
    fun loadSongWithoutPlaying(song: Song) {
        Log.d("BASTAK_PLAYER_VM", "loadSongWithoutPlaying: ${song.songTitle}")
        currentSong = song
        currentSongId = song.id
        PlaybackManager.setSong(song)
        PlaybackManager.setPlaying(false)
        MusicService.setSongInfo(song.songTitle, song.artistName)
        _albumTracks.value = song.albumTracksList ?: emptyList()
        _currentTrackIndex.value = matchingTrackIndex(song)
        _currentPosition.value = 0
        _duration.value = 0
        _downloadStatus.value = DownloadStatus.IDLE
        _downloadProgress.value = 0
        val bestUrl = getBestAvailableUrl(song)
        _currentTrackUrl.value = bestUrl
        _lyrics.value = if (!song.lyrics.isNullOrEmpty()) song.lyrics else null
        _isLoadingLyrics.value = false
        prepareMusicService(bestUrl)
        saveToHistory(song)
        if (song.artistName.isNotEmpty()) loadOtherSongs(song.artistName, song.id)
    }

    /**
     * Plays whatever currentTrackUrl holds at call time. That may be a download's file path if one
     * completed after loading.
     */
    fun startPlayback() {
        Log.d("BASTAK_PLAYER_VM", "startPlayback called")
        val url = _currentTrackUrl.value
        if (!url.isNullOrBlank()) MusicService.playUrl(url)
        else Log.e("BASTAK_PLAYER_VM", "startPlayback: URL is empty")
    }

    /**
     * Starts the service with a plain Intent, then passes the URL through the static prepareUrl.
     * With a null or empty URL the service is not started at all.
     */
    private fun prepareMusicService(url: String?) {
        Log.d("BASTAK_PLAYER_VM", "prepareMusicService with URL: $url")
        if (!url.isNullOrEmpty()) {
            try {
                val intent = Intent(context, MusicService::class.java)
                context.startService(intent)
                _currentPosition.value = 0
                _duration.value = 0
                MusicService.prepareUrl(url)
                PlaybackManager.setPlaying(false)
                Log.d("BASTAK_PLAYER_VM", "Music service prepared, playback not started")
            } catch (e: Exception) {
                PlaybackManager.setPlaying(false)
                Log.e("BASTAK_PLAYER_VM", "Error preparing music service: ${e.message}", e)
            }
        } else Log.e("BASTAK_PLAYER_VM", "URL is null or empty")
    }

    /**
     * Lookup order, e.g. for artist "A" and title "B": a downloaded "A - B.mp3"; then the album
     * track named "b" ignoring case, first as a downloaded "A - b.mp3" (using the track's
     * spelling), then its downloadUrl; finally music320Url, else album128Url. It returns null when
     * all are missing.
     */
    private fun getBestAvailableUrl(song: Song): String? {
        Log.d("BASTAK_PLAYER_VM", "getBestAvailableUrl for: ${song.songTitle}")
        val downloadFileName = "${song.artistName} - ${song.songTitle}.mp3"
        val localFilePath = downloadManager.getDownloadedFilePath(downloadFileName)
        if (localFilePath != null) {
            Log.d("BASTAK_PLAYER_VM", "Using local song file: $localFilePath")
            return localFilePath
        }
        // A matching track with no local file and no downloadUrl falls through to the song's own
        // URLs, as does an album with no track named like the title.
        song.albumTracksList?.let { tracks ->
            if (tracks.isNotEmpty()) {
                Log.d("BASTAK_PLAYER_VM", "Album tracks found: ${tracks.size}")
                val currentTrack = tracks.find { it.songName.equals(song.songTitle, ignoreCase = true) }
                if (currentTrack != null) {
                    Log.d("BASTAK_PLAYER_VM", "Current album track found: ${currentTrack.songName}")
                    val trackFileName = "${song.artistName} - ${currentTrack.songName}.mp3"
                    val localAlbumTrackPath = downloadManager.getDownloadedFilePath(trackFileName)
                    if (localAlbumTrackPath != null) {
                        Log.d("BASTAK_PLAYER_VM", "Using local album track: $localAlbumTrackPath")
                        return localAlbumTrackPath
                    }
                    if (!currentTrack.downloadUrl.isNullOrEmpty()) {
                        Log.d("BASTAK_PLAYER_VM", "Using album track URL: ${currentTrack.downloadUrl}")
                        return currentTrack.downloadUrl
                    }
                }
            }
        }
        Log.d("BASTAK_PLAYER_VM", "Using Song URL: ${song.music320Url ?: song.album128Url}")
        return song.music320Url ?: song.album128Url
    }

    /** The album track that getBestAvailableUrl plays for [song]: the one named like its title, else 0. */
    private fun matchingTrackIndex(song: Song): Int =
        song.albumTracksList?.indexOfFirst { it.songName.equals(song.songTitle, ignoreCase = true) }?.coerceAtLeast(0) ?: 0

    /**
     * Unlike prepareMusicService, this starts the service even when the URL is null or empty, and
     * then only marks playback as stopped.
     */
    private fun startMusicService(url: String?) {
        Log.d("BASTAK_PLAYER_VM", "startMusicService with URL: $url")
        try {
            val intent = Intent(context, MusicService::class.java)
            context.startService(intent)
            if (!url.isNullOrEmpty()) {
                _currentPosition.value = 0
                _duration.value = 0
                MusicService.playUrl(url)
                Log.d("BASTAK_PLAYER_VM", "Music service started and URL sent")
            } else {
                PlaybackManager.setPlaying(false)
                Log.e("BASTAK_PLAYER_VM", "URL is null or empty, cannot play")
            }
        } catch (e: Exception) {
            PlaybackManager.setPlaying(false)
            Log.e("BASTAK_PLAYER_VM", "Error starting music service: ${e.message}", e)
        }
    }

    /**
     * Resolves the URL again inside the coroutine, so the history entry stores a local path when
     * the song is already downloaded. Failures are only logged.
     */
    private fun saveToHistory(song: Song) {
        viewModelScope.launch {
            try {
                val urlToSave = getBestAvailableUrl(song)
                playHistoryDao.addToHistory(
                    PlayHistoryEntity(
                        songId = song.id,
                        title = song.songTitle,
                        artist = song.artistName,
                        coverUrl = song.coverUrl,
                        musicUrl = urlToSave
                    )
                )
                Log.d("BASTAK_PLAYER_VM", "Saved to history: ${song.songTitle} with URL: $urlToSave")
            } catch (e: Exception) {
                Log.e("BASTAK_PLAYER_VM", "Error saving history: ${e.message}", e)
            }
        }
    }

    /**
     * Fetches page 1 with 50 songs, drops the current id and keeps the first five, e.g. 50 results
     * including the current song leave 49, of which 5 are kept. The parameter shadows the field of
     * the same name.
     */
    private fun loadOtherSongs(artistName: String, currentSongId: Int) {
        viewModelScope.launch {
            _isLoadingOtherSongs.value = true
            try {
                val otherSongs = songRepository.getArtistSongs(artistName, page = 1, perPage = 50).data
                _otherSongs.value = otherSongs.filter { it.id != currentSongId }.take(5)
                Log.d("BASTAK_PLAYER_VM", "Loaded ${_otherSongs.value.size} other songs for $artistName")
            } catch (e: Exception) {
                Log.e("BASTAK_PLAYER_VM", "Error loading other songs: ${e.message}", e)
                _otherSongs.value = emptyList()
            } finally {
                _isLoadingOtherSongs.value = false
            }
        }
    }

    /**
     * Not called by loadSong. The caller runs it per song, so that isFavorite, which
     * toggleFavorite relies on, matches the database.
     */
    fun checkFavoriteStatus(songId: Int) {
        viewModelScope.launch {
            try {
                val exists = favoriteDao.getFavoriteById(songId) != null
                _isFavorite.value = exists
                Log.d("BASTAK_PLAYER_VM", "Favorite status for $songId: $exists")
            } catch (e: Exception) {
                Log.e("BASTAK_PLAYER_VM", "Error checking favorite: ${e.message}", e)
            }
        }
    }

    /**
     * Chooses add or remove from the isFavorite flag, not from the database. The flag flips only
     * after the DAO call returns, so a thrown error leaves it unchanged.
     */
    fun toggleFavorite(song: Song) {
        viewModelScope.launch {
            try {
                if (_isFavorite.value) {
                    favoriteDao.removeFavoriteById(song.id)
                    _isFavorite.value = false
                    Log.d("BASTAK_PLAYER_VM", "Removed favorite: ${song.songTitle}")
                } else {
                    favoriteDao.addFavorite(FavoriteSong(song.id, song.songTitle, song.artistName, song.coverUrl))
                    _isFavorite.value = true
                    Log.d("BASTAK_PLAYER_VM", "Added favorite: ${song.songTitle}")
                }
            } catch (e: Exception) {
                Log.e("BASTAK_PLAYER_VM", "Error toggling favorite: ${e.message}", e)
            }
        }
    }

    /**
     * Optimistic update: the flag flips at once, then the server is asked. A null count or an
     * exception flips it back and reports the song's stored likesCount. With no song loaded the
     * flag still flips and onResult is never called.
     */
    fun toggleLike(onResult: (Int) -> Unit) {
        val newLikeState = !_isLiked.value
        _isLiked.value = newLikeState
        Log.d("BASTAK_PLAYER_VM", "Like toggled: $newLikeState")
        viewModelScope.launch {
            currentSong?.let { song ->
                try {
                    val newLikesCount = songRepository.trackLike(song.id, newLikeState)
                    if (newLikesCount != null) onResult(newLikesCount)
                    else {
                        _isLiked.value = !newLikeState
                        onResult(song.likesCount)
                    }
                    Log.d("BASTAK_PLAYER_VM", "Like sent to server: ${song.id} - $newLikeState")
                } catch (e: Exception) {
                    Log.e("BASTAK_PLAYER_VM", "Error sending like: ${e.message}", e)
                    _isLiked.value = !newLikeState
                    onResult(song.likesCount)
                }
            }
        }
    }

    /**
     * Without a running MusicService instance the request is dropped; nothing starts the service
     * here.
     */
    fun togglePlay() {
        Log.d("BASTAK_PLAYER_VM", "========== TOGGLE PLAY ==========")
        if (MusicService.getInstance() == null) {
            Log.e("BASTAK_PLAYER_VM", "MusicService instance is null")
            return
        }
        MusicService.togglePlay()
    }

    /**
     * Moves one track forward in the album list. For example, with 3 tracks at index 2 it only
     * logs. The new track's URL follows the same local-file-then-downloadUrl order as
     * getBestAvailableUrl, using the current artist name.
     */
    fun next() {
        Log.d("BASTAK_PLAYER_VM", "========== NEXT ==========")
        val tracks = _albumTracks.value
        val currentIndex = _currentTrackIndex.value
        if (tracks.isEmpty()) {
            Log.d("BASTAK_PLAYER_VM", "No album tracks available")
            return
        }
        if (currentIndex < tracks.lastIndex) {
            val nextIndex = currentIndex + 1
            val nextTrack = tracks[nextIndex]
            _currentTrackIndex.value = nextIndex
            // The copied song takes the track's name and downloadUrl as music320, so a later
            // downloadCurrentSong fetches this track's file, and PlaybackManager shows its title.
            currentSong = currentSong?.copy(
                title = nextTrack.songName,
                acf = currentSong?.acf?.copy(
                    song = nextTrack.songName,
                    music320 = nextTrack.downloadUrl
                )
            )
            currentSong?.let { PlaybackManager.updateSong(it) }
            Log.d("BASTAK_PLAYER_VM", "Next track index: $nextIndex")
            Log.d("BASTAK_PLAYER_VM", "Next track title: ${nextTrack.songName}")
            val artistName = currentSong?.artistName ?: ""
            val localPath = downloadManager.getDownloadedFilePath("$artistName - ${nextTrack.songName}.mp3")
            val url = localPath ?: nextTrack.downloadUrl
            if (url.isNullOrBlank()) {
                Log.e("BASTAK_PLAYER_VM", "Next track URL is empty")
                return
            }
            _currentTrackUrl.value = url
            _currentPosition.value = 0
            _duration.value = 0
            MusicService.setSongInfo(nextTrack.songName, artistName)
            Log.d("BASTAK_PLAYER_VM", "Playing next track: $url")
            MusicService.playUrl(url)
        } else Log.d("BASTAK_PLAYER_VM", "Already at last track")
    }

    /**
     * Mirror of next: moves one track back, and at index 0 only logs.
     */
    fun previous() {
        Log.d("BASTAK_PLAYER_VM", "========== PREVIOUS ==========")
        val tracks = _albumTracks.value
        val currentIndex = _currentTrackIndex.value
        if (tracks.isEmpty()) {
            Log.d("BASTAK_PLAYER_VM", "No album tracks available")
            return
        }
        if (currentIndex > 0) {
            val prevIndex = currentIndex - 1
            val prevTrack = tracks[prevIndex]
            _currentTrackIndex.value = prevIndex
            currentSong = currentSong?.copy(
                title = prevTrack.songName,
                acf = currentSong?.acf?.copy(
                    song = prevTrack.songName,
                    music320 = prevTrack.downloadUrl
                )
            )
            currentSong?.let { PlaybackManager.updateSong(it) }
            Log.d("BASTAK_PLAYER_VM", "Previous track index: $prevIndex")
            Log.d("BASTAK_PLAYER_VM", "Previous track title: ${prevTrack.songName}")
            val artistName = currentSong?.artistName ?: ""
            val localPath = downloadManager.getDownloadedFilePath("$artistName - ${prevTrack.songName}.mp3")
            val url = localPath ?: prevTrack.downloadUrl
            if (url.isNullOrBlank()) {
                Log.e("BASTAK_PLAYER_VM", "Previous track URL is empty")
                return
            }
            _currentTrackUrl.value = url
            _currentPosition.value = 0
            _duration.value = 0
            MusicService.setSongInfo(prevTrack.songName, artistName)
            Log.d("BASTAK_PLAYER_VM", "Playing previous track: $url")
            MusicService.playUrl(url)
        } else Log.d("BASTAK_PLAYER_VM", "Already at first track")
    }

    /**
     * Jumps to any valid index; out-of-range values, including any index into an empty list, are
     * ignored. The URL is resolved and stored before currentSong is rewritten to the chosen track.
     */
    fun selectTrack(index: Int) {
        Log.d("BASTAK_PLAYER_VM", "selectTrack: $index")
        if (index !in 0 until _albumTracks.value.size) {
            Log.d("BASTAK_PLAYER_VM", "Invalid index: $index")
            return
        }
        _currentTrackIndex.value = index
        val track = _albumTracks.value[index]
        Log.d("BASTAK_PLAYER_VM", "Selected track: ${track.songName}")
        val localPath = downloadManager.getDownloadedFilePath("${currentSong?.artistName} - ${track.songName}.mp3")
        val url = localPath ?: track.downloadUrl
        if (url.isNullOrBlank()) {
            Log.e("BASTAK_PLAYER_VM", "Selected track URL is empty")
            return
        }
        _currentTrackUrl.value = url
        _currentPosition.value = 0
        _duration.value = 0
        currentSong = currentSong?.copy(
            title = track.songName,
            acf = currentSong?.acf?.copy(
                song = track.songName,
                music320 = track.downloadUrl
            )
        )
        currentSong?.let {
            PlaybackManager.updateSong(it)
            MusicService.setSongInfo(it.songTitle, it.artistName)
        }
        MusicService.playUrl(url)
    }

    /**
     * The loading flag is cleared in finally, so it resets on success and failure alike; a failure
     * also clears any lyrics shown.
     */
    fun loadLyrics(songId: Int) {
        Log.d("BASTAK_PLAYER_VM", "loadLyrics: $songId")
        viewModelScope.launch {
            _isLoadingLyrics.value = true
            try {
                val lyricsText = songRepository.getLyrics(songId)
                _lyrics.value = lyricsText
                Log.d("BASTAK_PLAYER_VM", "Lyrics loaded: ${lyricsText?.length ?: 0} chars")
            } catch (e: Exception) {
                Log.e("BASTAK_PLAYER_VM", "Error loading lyrics: ${e.message}", e)
                _lyrics.value = null
            } finally {
                _isLoadingLyrics.value = false
            }
        }
    }

    /**
     * Downloads music320Url, else album128Url, of currentSong, which after a track switch is the
     * selected track's URL. An existing file with the URL's name sets COMPLETED at 100 and becomes
     * currentTrackUrl instead of downloading again.
     */
    fun downloadCurrentSong() {
        Log.d("BASTAK_PLAYER_VM", "downloadCurrentSong called")
        val url = currentSong?.music320Url ?: currentSong?.album128Url
        if (url.isNullOrEmpty()) {
            Log.e("BASTAK_PLAYER_VM", "No URL for download")
            return
        }
        val fileName = getFileNameFromUrl(url)
        val uniqueFileName = downloadManager.getUniqueFileName(fileName)
        val localPath = downloadManager.getDownloadedFilePath(fileName)
        if (localPath != null) {
            Log.d("BASTAK_PLAYER_VM", "File already exists: $localPath")
            _downloadStatus.value = DownloadStatus.COMPLETED
            _downloadProgress.value = 100
            _currentTrackUrl.value = localPath
            Toast.makeText(context, "✅ این فایل قبلاً دانلود شده است", Toast.LENGTH_SHORT).show()
            return
        }
        // Only one download is tracked at a time through the single status flow, so a new one
        // starts only from IDLE.
        if (_downloadStatus.value == DownloadStatus.IDLE) {
            Log.d("BASTAK_PLAYER_VM", "Downloading: $uniqueFileName from $url")
            _downloadStatus.value = DownloadStatus.DOWNLOADING
            _downloadProgress.value = 0
            downloadManager.startDownload(url, uniqueFileName, currentSong?.id ?: 0, false)
        } else Log.d("BASTAK_PLAYER_VM", "Download status is not IDLE: ${_downloadStatus.value}")
    }

   /**
    * Same existence and IDLE rules as downloadCurrentSong. An existing file here changes neither
    * status nor currentTrackUrl. The id passed is currentSong's, the value the receiver compares
    * against.
    */
   fun downloadAlbumTrack(track: AlbumTrack) {
        Log.d("BASTAK_PLAYER_VM", "downloadAlbumTrack: ${track.songName}")
        val url = track.downloadUrl
        if (url.isNullOrEmpty()) {
            Log.e("BASTAK_PLAYER_VM", "Track URL is empty")
            return
        }
        val fileName = getFileNameFromUrl(url)
        val uniqueFileName = downloadManager.getUniqueFileName(fileName)
        val localPath = downloadManager.getDownloadedFilePath(fileName)
        if (localPath != null) {
            Log.d("BASTAK_PLAYER_VM", "File already exists: $localPath")
            Toast.makeText(context, "✅ این فایل قبلاً دانلود شده است", Toast.LENGTH_SHORT).show()
            return
        }
        if (_downloadStatus.value == DownloadStatus.IDLE) {
            Log.d("BASTAK_PLAYER_VM", "Downloading: $uniqueFileName from $url")
            _downloadStatus.value = DownloadStatus.DOWNLOADING
            _downloadProgress.value = 0
            downloadManager.startDownload(url, uniqueFileName, currentSong?.id ?: 0, false)
        } else Log.d("BASTAK_PLAYER_VM", "Download status is not IDLE: ${_downloadStatus.value}")
    }

    /**
     * Downloads album128Url under a sanitized "artist - title.zip" name. It differs from the mp3
     * downloads in that naming rule and the final true argument.
     */
    fun downloadAlbumZip() {
        Log.d("BASTAK_PLAYER_VM", "downloadAlbumZip called")
        val url = currentSong?.album128Url
        if (url.isNullOrEmpty()) {
            Log.e("BASTAK_PLAYER_VM", "ZIP URL is null or empty")
            return
        }
        val zipFileName = downloadManager.sanitizeFileName("${currentSong?.artistName} - ${currentSong?.songTitle}.zip")
        val localPath = downloadManager.getDownloadedFilePath(zipFileName)
        if (localPath != null) {
            Log.d("BASTAK_PLAYER_VM", "ZIP file already exists: $localPath")
            Toast.makeText(context, "✅ این فایل قبلاً دانلود شده است", Toast.LENGTH_SHORT).show()
            return
        }
        Log.d("BASTAK_PLAYER_VM", "Downloading ZIP: $zipFileName from $url")
        if (_downloadStatus.value == DownloadStatus.IDLE) {
            _downloadStatus.value = DownloadStatus.DOWNLOADING
            _downloadProgress.value = 0
            downloadManager.startDownload(url, zipFileName, currentSong?.id ?: 0, true)
        } else Log.d("BASTAK_PLAYER_VM", "Download status is not IDLE: ${_downloadStatus.value}")
    }

    /**
     * Unregistering is wrapped in try, since a receiver that is not registered makes
     * unregisterReceiver throw. The static slot is cleared only if it still points here, so a
     * newer instance keeps its callbacks.
     */
    override fun onCleared() {
        Log.d("BASTAK_PLAYER_VM", "onCleared")
        try {
            context.unregisterReceiver(downloadReceiver)
        } catch (e: Exception) {
            Log.e("BASTAK_PLAYER_VM", "Error unregistering receiver: ${e.message}")
        }
        PlaybackManager.detachPlayerViewModel(this)
        if (viewModelInstance == this) viewModelInstance = null
        super.onCleared()
    }
}
