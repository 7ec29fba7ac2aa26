package com.garnoro.app.ui.album

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnoro.app.data.models.Album
import com.garnoro.app.data.models.AlbumTrack
import com.garnoro.app.data.models.Song
import com.garnoro.app.data.models.SongAcf
import com.garnoro.app.data.repository.AlbumRepository
import com.garnoro.app.utils.DownloadManager
import com.garnoro.app.utils.DownloadStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AlbumViewModel @Inject constructor(
    private val repository: AlbumRepository,
    private val downloadManager: DownloadManager
) : ViewModel() {

    private val _selectedAlbum = MutableStateFlow<Album?>(null)
    val selectedAlbum: StateFlow<Album?> = _selectedAlbum.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _downloadStatuses = MutableStateFlow<Map<String, DownloadStatus>>(emptyMap())
    val downloadStatuses: StateFlow<Map<String, DownloadStatus>> = _downloadStatuses.asStateFlow()

    private val _currentTrack = MutableStateFlow<AlbumTrack?>(null)
    val currentTrack: StateFlow<AlbumTrack?> = _currentTrack.asStateFlow()

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    private val _currentPosition = MutableStateFlow(0L)
    val currentPosition: StateFlow<Long> = _currentPosition.asStateFlow()

    private val _duration = MutableStateFlow(0L)
    val duration: StateFlow<Long> = _duration.asStateFlow()

    private val _isLiked = MutableStateFlow(false)
    val isLiked: StateFlow<Boolean> = _isLiked.asStateFlow()

    // Download id -> track URL of the downloads started here.
    private val downloadUrls = mutableMapOf<Int, String>()

    init {
        // DownloadWorker broadcasts each download's end; it moves the track's row on from
        // DOWNLOADING.
        viewModelScope.launch {
            downloadManager.statusUpdates().collect { (downloadId, status) ->
                val url = downloadUrls[downloadId] ?: return@collect
                val next = when (status) {
                    "completed" -> DownloadStatus.COMPLETED
                    "failed" -> DownloadStatus.FAILED
                    else -> return@collect
                }
                _downloadStatuses.value = _downloadStatuses.value + (url to next)
            }
        }
    }

    fun loadAlbum(albumId: Int) {
        if (albumId <= 0) {
            _error.value = "شناسه آلبوم نامعتبر است"
            return
        }

        // Clears the previous album's selection and playback state before the request, so a failed
        // load never shows the old album's tracks.
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            _selectedAlbum.value = null
            _currentTrack.value = null
            _isPlaying.value = false
            _currentPosition.value = 0L
            _duration.value = 0L

            try {
                Log.d("BASTAK_ALBUM", "Loading album. ID=$albumId")
                
                val response = repository.getAlbumTracks(albumId)
                
                // A null response and success=false both end in the same generic error.
                if (response?.success == true) {
                    val data = response.data
                    if (data != null) {
                        val album = Album(
                            id = data.id,
                            title = data.title,
                            artist = data.artist,
                            cover = data.cover,
                            year = data.year,
                            trackCount = data.tracks.size,
                            tracks = data.tracks
                        )

                        Log.d("BASTAK_ALBUM", "Album: ${album.title}, tracks=${album.tracks.size}")
                        album.tracks.forEach {
                            Log.d("BASTAK_ALBUM", "Track: ${it.songName} | ${it.downloadUrl}")
                        }

                        _selectedAlbum.value = album
                        initializeDownloadStatuses(album)
                        
                        if (album.tracks.isNotEmpty()) {
                            _currentTrack.value = album.tracks.first()
                            _duration.value = 180000L
                        }
                    } else {
                        Log.e("BASTAK_ALBUM", "API returned success=true but data=null")
                        _error.value = "اطلاعات آلبوم دریافت نشد"
                    }
                } else {
                    _error.value = "دریافت آلبوم ناموفق بود"
                }
            } catch (e: Exception) {
                Log.e("BASTAK_ALBUM", "Error loading album", e)
                _error.value = "خطا در دریافت آلبوم: ${e.message}"
            } finally {
                // Runs on success, error and exception alike, so the loading flag never stays set.
                _isLoading.value = false
            }
        }
    }

    /**
     * Merges into the existing map instead of replacing it, so statuses keyed by URLs from earlier
     * albums survive loading a new album.
     */
    private fun initializeDownloadStatuses(album: Album) {
        val updatedStatuses = _downloadStatuses.value.toMutableMap()

        album.tracks.forEach { track ->
            val url = track.downloadUrl
            // Statuses are keyed by download URL, so tracks with a blank URL get no entry and read
            // as absent, not IDLE.
            if (url.isBlank()) return@forEach

            val fileName = buildTrackFileName(album, track)

            updatedStatuses[url] =
                if (downloadManager.isFileDownloaded(fileName)) {
                    DownloadStatus.COMPLETED
                } else {
                    DownloadStatus.IDLE
                }
        }

        _downloadStatuses.value = updatedStatuses
    }

    fun downloadTrack(track: AlbumTrack, album: Album) {
        val url = track.downloadUrl
        if (url.isBlank()) {
            _error.value = "لینک دانلود ترانه وجود ندارد"
            return
        }

        val fileName = buildTrackFileName(album, track)

        // The DOWNLOADING check comes before the file check, so repeated taps during a transfer
        // don't start a second download of the same URL.
        if (_downloadStatuses.value[url] == DownloadStatus.DOWNLOADING) {
            return
        }

        // A file already on disk is marked COMPLETED without calling the download manager.
        if (downloadManager.isFileDownloaded(fileName)) {
            _downloadStatuses.value = _downloadStatuses.value + (url to DownloadStatus.COMPLETED)
            return
        }

        _downloadStatuses.value = _downloadStatuses.value + (url to DownloadStatus.DOWNLOADING)

        val downloadId = createUniqueDownloadId(album.id, track)
        downloadUrls[downloadId] = url
        downloadManager.startDownload(
            url = url,
            fileName = fileName,
            songId = downloadId,
            isZip = false
        )
    }

    /**
     * Init and download must build the same name, or isFileDownloaded misses files that were
     * already saved. The name uses only artist and song, so equal names in different albums map to
     * one file.
     */
    private fun buildTrackFileName(album: Album, track: AlbumTrack): String {
        return "${downloadManager.sanitizeFileName(album.artist)} - ${downloadManager.sanitizeFileName(track.songName)}.mp3"
    }

    /**
     * Builds an id of albumId * 100000 plus a track part below 99999, so tracks of different
     * albums don't share an id. For example, album 12 with a track part of 345 gives 1200345. The
     * sum is a Long taken modulo Int.MAX_VALUE, since album ids above 21474 overflow Int.
     * coerceAtLeast(1) keeps the result at least 1, which matters when album 0 has a track part of
     * 0.
     */
    private fun createUniqueDownloadId(albumId: Int, track: AlbumTrack): Int {
        // Clear the sign bit so the hash part is never negative
        val trackPart = (track.downloadUrl.hashCode() and 0x7fffffff) % 99999
        return ((albumId * 100000L + trackPart) % Int.MAX_VALUE).toInt().coerceAtLeast(1)
    }

    fun createSongFromTrack(track: AlbumTrack): Song {
        // With no album loaded, cover, artist and the track list are passed as null.
        val album = _selectedAlbum.value
        return Song(
            0,
            track.songName,
            null,
            null,
            null,
            null,
            album?.cover,
            album?.artist,
            track.downloadUrl,
            null,
            null,
            0,
            0,
            acf = SongAcf(
                album?.artist,
                track.songName,
                track.downloadUrl,
                null,
                null,
                null,
                0,
                0,
                album?.tracks
            )
        )
    }

    fun playTrack(track: AlbumTrack) {
        _currentTrack.value = track
        _isPlaying.value = true
        _currentPosition.value = 0L
        _duration.value = 180000L
    }

    fun togglePlay() {
        _isPlaying.value = !_isPlaying.value
    }

    fun toggleLike() {
        _isLiked.value = !_isLiked.value
    }

    fun nextTrack() {
        val album = _selectedAlbum.value ?: return
        val current = _currentTrack.value ?: return

        // Tracks are matched by name, so duplicate names resolve to the first one. A track that is
        // not found (-1) or is the last one leaves the state unchanged.
        val currentIndex = album.tracks.indexOfFirst {
            it.songName == current.songName
        }

        if (currentIndex != -1 && currentIndex < album.tracks.lastIndex) {
            val nextTrack = album.tracks[currentIndex + 1]
            _currentTrack.value = nextTrack
            _isPlaying.value = true
            _currentPosition.value = 0L
        }
    }

    fun previousTrack() {
        val album = _selectedAlbum.value ?: return
        val current = _currentTrack.value ?: return

        val currentIndex = album.tracks.indexOfFirst {
            it.songName == current.songName
        }

        // This check also excludes -1, so an unmatched current track does nothing.
        if (currentIndex > 0) {
            val previousTrack = album.tracks[currentIndex - 1]
            _currentTrack.value = previousTrack
            _isPlaying.value = true
            _currentPosition.value = 0L
        }
    }

    fun shuffleTracks() {
        val album = _selectedAlbum.value ?: return
        if (album.tracks.isEmpty()) return

        // The pick can be the track that is already current.
        val randomTrack = album.tracks.shuffled().firstOrNull() ?: return

        _currentTrack.value = randomTrack
        _isPlaying.value = true
        _currentPosition.value = 0L
    }
}
