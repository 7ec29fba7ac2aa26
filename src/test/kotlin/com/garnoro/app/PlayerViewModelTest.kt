package com.garnoro.app

import android.os.Environment
import com.garnoro.app.data.api.RetrofitClient
import com.garnoro.app.data.database.AppDatabase
import com.garnoro.app.data.models.AlbumTrack
import com.garnoro.app.data.models.Song
import com.garnoro.app.data.models.SongAcf
import com.garnoro.app.data.repository.SongRepository
import com.garnoro.app.ui.player.PlaybackManager
import com.garnoro.app.ui.player.PlayerViewModel
import com.garnoro.app.utils.DownloadManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlayerViewModelTest {
    @get:Rule(order = 0)
    val server = StandInServer()

    @get:Rule(order = 1)
    val host = AndroidHost()

    private val app get() = RuntimeEnvironment.getApplication()
    private val repository get() = SongRepository(RetrofitClient.api)
    /**
     * The second track's title equals the song's title, and the best-URL test expects that track's
     * URL.
     */
    private val tracks = listOf(AlbumTrack("یک", "http://127.0.0.1:1/1.wav"), AlbumTrack("دو", "http://127.0.0.1:1/2.wav"), AlbumTrack("سه", "http://127.0.0.1:1/3.wav"))
    private val song = Song(id = 1, title = "دو", artist = "هنرمند", music320 = "http://127.0.0.1:1/320.mp3", album128Direct = "http://127.0.0.1:1/a.zip")

    private fun viewModel() = AppDatabase.getInstance(app).let {
        PlayerViewModel(repository, DownloadManager(app), it.favoriteDao(), it.playHistoryDao(), app)
    }

    /**
     * Polls for up to 10 seconds, calling host.step() and sleeping 20 ms between tries. check
     * throws IllegalStateException when time runs out.
     */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met" }
            host.step()
            Thread.sleep(20)
        }
    }

    @Test
    fun bestUrlIsTheLocalFileThenTheMatchingAlbumTrackThenMusic320ThenAlbum128() {
        val vm = viewModel()
        // Each call loads the song again and reads the chosen URL after one host step.
        fun best(song: Song) = vm.run { loadSongWithoutPlaying(song); host.step(); currentTrackUrl.value }
        assertEquals("http://127.0.0.1:1/320.mp3", best(song))
        // With music320 null, the album zip is used.
        assertEquals("http://127.0.0.1:1/a.zip", best(song.copy(music320 = null)))
        assertEquals("http://127.0.0.1:1/2.wav", best(song.copy(acf = SongAcf(album = tracks))))
        val local = File(Environment.getExternalStorageDirectory(), "Download/GarnoRoDownload/هنرمند - دو.mp3")
        local.parentFile!!.mkdirs()
        local.writeText("saved")
        // A file named "artist - title.mp3" in the download folder wins over the matching album
        // track.
        assertEquals(local.absolutePath, best(song.copy(acf = SongAcf(album = tracks))))
    }

    @Test
    fun nextAndPreviousStopAtTheListsEnds() {
        val vm = viewModel()
        vm.loadSongWithoutPlaying(song.copy(title = "آلبوم", acf = SongAcf(album = tracks)))
        host.step()
        // previous on the first track stays at index 0.
        vm.previous()
        assertEquals(0, vm.currentTrackIndex.value)
        vm.next()
        vm.next()
        assertEquals(2, vm.currentTrackIndex.value)
        assertEquals("http://127.0.0.1:1/3.wav", vm.currentTrackUrl.value)
        vm.next()
        // next on the last track keeps index 2.
        assertEquals(2, vm.currentTrackIndex.value)
        vm.previous()
        // Stepping back from the last track makes the second track PlaybackManager's current song.
        assertEquals("دو", PlaybackManager.currentSong.value?.songTitle)
    }

    @Test
    fun likeCountIsTheServersAndAFailedLikeFallsBackToTheSongs() {
        val vm = viewModel()
        vm.loadSongWithoutPlaying(runBlocking { repository.getSongById(106) }!!)
        val counts = mutableListOf<Int>()
        vm.toggleLike { counts += it }
        until { counts.size == 1 }
        vm.toggleLike { counts += it }
        until { counts.size == 2 }
        // With the server stopped, the third toggle fails.
        server.stop()
        vm.toggleLike { counts += it }
        until { counts.size == 3 }
        // The count is 4 after the server records the like and 3 after the unlike. On failure it
        // is 3 again, the song's own count, and isLiked stays false.
        assertEquals(listOf(4, 3, 3), counts)
        assertFalse(vm.isLiked.value)
    }
}
