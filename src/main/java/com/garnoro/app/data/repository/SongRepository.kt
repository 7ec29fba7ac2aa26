/*
 * Wraps each MusicApi endpoint in a suspend call that turns unsuccessful HTTP responses and caught
 * exceptions into empty lists, zero-filled result objects or null, so exceptions from the API
 * calls are not passed on to callers. Every method follows the same path: call the API, check the
 * Retrofit response for success, unwrap the body's data with null fallbacks, and otherwise log the
 * status code or exception under a fixed tag. Paged calls return small data classes carrying the
 * list plus total and hasMore. getOtherVideos builds on getSongById and getCategorySongs, and
 * falls back to a direct new-songs request. The class holds no state besides the injected api.
 */
package com.garnoro.app.data.repository

import com.garnoro.app.data.api.MusicApi
import com.garnoro.app.data.api.TrackLikeRequest
import com.garnoro.app.data.models.Album
import com.garnoro.app.data.models.AlbumTracksData
import com.garnoro.app.data.models.AppSettings
import com.garnoro.app.data.models.Category
import com.garnoro.app.data.models.Content
import com.garnoro.app.data.models.PageContent
import com.garnoro.app.data.models.Song
import com.garnoro.app.data.models.SongAcf

import javax.inject.Inject

class SongRepository @Inject constructor(
    private val api: MusicApi
) {

    /**
     * Fetches one page of an artist's songs. On success, a missing body or missing fields fall
     * back to an empty list, total 0 and hasMore false, so a caller that pages on hasMore stops.
     * The requested page and perPage are copied into the result in every branch; for example, page
     * 3 ending in HTTP 500 yields ArtistSongsResult([], 0, false, 3, 20).
     */
    suspend fun getArtistSongs(
        artistName: String,
        page: Int = 1,
        perPage: Int = 20
    ): ArtistSongsResult {
        return try {
            android.util.Log.d("BASTAK_REPO", "GET ARTIST SONGS: $artistName, Page: $page, PerPage: $perPage")

            val response = api.getArtistSongs(artistName, page, perPage)

            if (response.isSuccessful) {
                val body = response.body()
                ArtistSongsResult(
                    data = body?.data.orEmpty(),
                    total = body?.total ?: 0,
                    hasMore = body?.hasMore ?: false,
                    page = page,
                    perPage = perPage
                )
            } else {
                android.util.Log.e("BASTAK_REPO", "ARTIST SONGS HTTP ERROR: ${response.code()}")
                ArtistSongsResult(emptyList(), 0, false, page, perPage)
            }
        } catch (e: Exception) {
            android.util.Log.e("BASTAK_REPO", "ARTIST SONGS ERROR: ${e.message}", e)
            ArtistSongsResult(emptyList(), 0, false, page, perPage)
        }
    }

    /**
     * Holds one artist page; page and perPage are the values the caller asked for, not values read
     * from the response.
     */
    data class ArtistSongsResult(
        val data: List<Song>,
        val total: Int,
        val hasMore: Boolean,
        val page: Int,
        val perPage: Int
    )

    /**
     * Returns an empty list both when nothing matched and when the request failed, so a caller
     * cannot tell these cases apart from the result alone.
     */
    suspend fun searchSongs(query: String): List<Song> {
        return try {
            val response = api.search(query = query)
            if (response.isSuccessful) {
                response.body()?.data.orEmpty()
            } else {
                android.util.Log.e("BASTAK_REPO", "SEARCH HTTP ERROR: ${response.code()}")
                emptyList()
            }
        } catch (e: Exception) {
            android.util.Log.e("BASTAK_REPO", "SEARCH ERROR: ${e.message}", e)
            emptyList()
        }
    }

    /**
     * Calls the new-songs endpoint without paging arguments and unwraps only the data list,
     * dropping any total or hasMore the body carries.
     */
    suspend fun getNewSongs(): List<Song> {
        return try {
            val response = api.getNewSongs()
            if (response.isSuccessful) {
                response.body()?.data.orEmpty()
            } else {
                android.util.Log.e("BASTAK_REPO", "NEW SONGS HTTP ERROR: ${response.code()}")
                emptyList()
            }
        } catch (e: Exception) {
            android.util.Log.e("BASTAK_REPO", "NEW SONGS ERROR: ${e.message}", e)
            emptyList()
        }
    }

    /**
     * Paged variant of getNewSongs. Unlike ArtistSongsResult, the result does not copy page
     * numbers back, so the caller must remember which page it requested.
     */
    suspend fun getNewSongsPaginated(page: Int = 1, perPage: Int = 20): NewSongsResult {
        return try {
            val response = api.getNewSongs(page, perPage)
            if (response.isSuccessful) {
                val body = response.body()
                NewSongsResult(
                    data = body?.data.orEmpty(),
                    hasMore = body?.hasMore ?: false,
                    total = body?.total ?: 0
                )
            } else {
                android.util.Log.e("BASTAK_REPO", "NEW SONGS PAGINATION HTTP ERROR: ${response.code()}")
                NewSongsResult(emptyList(), false, 0)
            }
        } catch (e: Exception) {
            android.util.Log.e("BASTAK_REPO", "NEW SONGS PAGINATION ERROR: ${e.message}", e)
            NewSongsResult(emptyList(), false, 0)
        }
    }

    /**
     * Field order is data, hasMore, total, which differs from the other result classes; the
     * positional constructor calls below depend on it.
     */
    data class NewSongsResult(
        val data: List<Song>,
        val hasMore: Boolean,
        val total: Int
    )

    /**
     * Returns the whole body rather than a data field. Null means an HTTP failure, an exception,
     * or a successful response with no body.
     */
    suspend fun getPageById(postId: Int): PageContent? {
        return try {
            val response = api.getPostById(postId)
            if (response.isSuccessful) {
                response.body()
            } else {
                android.util.Log.e("BASTAK_REPO", "PAGE HTTP ERROR: ${response.code()}")
                null
            }
        } catch (e: Exception) {
            android.util.Log.e("BASTAK_REPO", "PAGE ERROR: ${e.message}", e)
            null
        }
    }

    /**
     * Unwraps the data field, so a successful response without data also gives null.
     * getOtherVideos relies on this method to obtain the song's categoryId.
     */
    suspend fun getSongById(songId: Int): Song? {
        return try {
            android.util.Log.d("BASTAK_REPO", "GET SONG BY ID: $songId")

            val response = api.getSongById(songId)
            if (response.isSuccessful) {
                val song = response.body()?.data
                android.util.Log.d("BASTAK_REPO", "SONG TITLE: ${song?.songTitle}")
                song
            } else {
                android.util.Log.e("BASTAK_REPO", "SONG HTTP ERROR: ${response.code()}")
                null
            }
        } catch (e: Exception) {
            android.util.Log.e("BASTAK_REPO", "GET SONG ERROR: ${e.message}", e)
            null
        }
    }

    /**
     * Maps isLiked true to "add" and false to "remove", then returns the like count from the
     * response data. Null means the request failed or the body had no count, so a null result
     * carries no count at all.
     */
    suspend fun trackLike(songId: Int, isLiked: Boolean): Int? {
        val action = if (isLiked) "add" else "remove"
        return try {
            val response = api.trackLike(TrackLikeRequest(postId = songId, action = action))
            if (response.isSuccessful) {
                response.body()?.data?.likes
            } else {
                android.util.Log.e("BASTAK_REPO", "LIKE HTTP ERROR: ${response.code()}")
                null
            }
        } catch (e: Exception) {
            android.util.Log.e("BASTAK_REPO", "LIKE ERROR: ${e.message}", e)
            null
        }
    }

    suspend fun getLyrics(songId: Int): String? {
        return try {
            val response = api.getLyrics(songId)
            if (response.isSuccessful) {
                // On success, missing lyrics become an empty string rather than null, so null is
                // reserved for HTTP errors and exceptions.
                val raw = response.body()?.data?.lyrics.orEmpty()
                // fromHtml parses the markup, toString drops the styling spans, and trim strips
                // the leading and trailing whitespace that paragraph tags add; for example,
                // "<p>Line</p>" becomes "Line".
                android.text.Html.fromHtml(raw, android.text.Html.FROM_HTML_MODE_LEGACY)
                    .toString().trim()
            } else {
                android.util.Log.e("BASTAK_LYRICS", "LYRICS HTTP ERROR: ${response.code()}")
                null
            }
        } catch (e: Exception) {
            android.util.Log.e("BASTAK_LYRICS", "LYRICS ERROR: ${e.message}", e)
            null
        }
    }

    /**
     * Returns the settings object from the response data, or null on failure or when the body has
     * none.
     */
    suspend fun getAppSettings(): AppSettings? {
        return try {
            val response = api.getSettings()
            if (response.isSuccessful) {
                response.body()?.data
            } else {
                android.util.Log.e("BASTAK_REPO", "SETTINGS HTTP ERROR: ${response.code()}")
                null
            }
        } catch (e: Exception) {
            android.util.Log.e("BASTAK_REPO", "SETTINGS ERROR: ${e.message}", e)
            null
        }
    }

    suspend fun getSliderPosts(limit: Int = 5): List<Song> {
        return try {
            val response = api.getSliderPosts(limit)
            if (response.isSuccessful) {
                // Slider posts arrive in a different shape and are rebuilt as Song objects. The
                // title takes post.title, then acf.song, then an empty string. Artist, music320
                // and album128 take the top-level field before the acf copy, while song takes
                // acf.song before title. Views and likes are strings parsed with toIntOrNull:
                // "1200" gives 1200, but "" or "1.2k" gives 0.
                response.body()?.data.orEmpty().map { post ->
                    Song(
                        post.id,
                        post.title ?: post.acf?.song ?: "",
                        post.excerpt?.let { Content(rendered = it) },
                        null,
                        null,
                        null,
                        post.cover,
                        post.artist,
                        views = post.acf?.views?.toIntOrNull() ?: 0,
                        likes = post.acf?.likes?.toIntOrNull() ?: 0,
                        acf = SongAcf(
                            artist = post.artist ?: post.acf?.artist,
                            song = post.acf?.song ?: post.title,
                            music320 = post.music320 ?: post.acf?.music320,
                            album128 = post.album128 ?: post.acf?.album128,
                            video1080 = post.acf?.video1080,
                            musicText = post.acf?.musicText,
                            views = post.acf?.views?.toIntOrNull() ?: 0,
                            likes = post.acf?.likes?.toIntOrNull() ?: 0,
                            album = post.acf?.album
                        )
                    )
                }
            } else {
                android.util.Log.e("BASTAK_REPO", "SLIDER HTTP ERROR: ${response.code()}")
                emptyList()
            }
        } catch (e: Exception) {
            android.util.Log.e("BASTAK_REPO", "SLIDER ERROR: ${e.message}", e)
            emptyList()
        }
    }

    /**
     * Returns every album from the response data, or an empty list on failure.
     */
    suspend fun getAlbums(): List<Album> {
        return try {
            val response = api.getAlbums()
            if (response.isSuccessful) {
                response.body()?.data.orEmpty()
            } else {
                android.util.Log.e("BASTAK_REPO", "ALBUMS HTTP ERROR: ${response.code()}")
                emptyList()
            }
        } catch (e: Exception) {
            android.util.Log.e("BASTAK_REPO", "ALBUMS ERROR: ${e.message}", e)
            emptyList()
        }
    }

    /**
     * Returns one album, or null on failure or when the body has no data.
     */
    suspend fun getAlbum(albumId: Int): Album? {
        return try {
            val response = api.getAlbum(albumId)
            if (response.isSuccessful) {
                response.body()?.data
            } else {
                android.util.Log.e("BASTAK_REPO", "ALBUM HTTP ERROR: ${response.code()}")
                null
            }
        } catch (e: Exception) {
            android.util.Log.e("BASTAK_REPO", "ALBUM ERROR: ${e.message}", e)
            null
        }
    }

    suspend fun getAlbumTracks(albumId: Int): AlbumTracksData? {
        return try {
            android.util.Log.d("BASTAK_REPO", "GET ALBUM TRACKS: $albumId")

            val response = api.getAlbumTracks(albumId)
            if (response.isSuccessful) {
                val data = response.body()?.data
                // Logs 0 both when data is null and when its track list is null.
                android.util.Log.d("BASTAK_REPO", "ALBUM TRACK COUNT: ${data?.tracks?.size ?: 0}")
                data
            } else {
                android.util.Log.e("BASTAK_REPO", "ALBUM TRACKS HTTP ERROR: ${response.code()}")
                null
            }
        } catch (e: Exception) {
            android.util.Log.e("BASTAK_REPO", "ALBUM TRACKS ERROR: ${e.message}", e)
            null
        }
    }

    /**
     * Category page with the same fallbacks as getArtistSongs; an HTTP error or exception gives an
     * empty list, total 0 and hasMore false.
     */
    suspend fun getCategorySongs(
        categoryId: Int,
        page: Int = 1,
        perPage: Int = 20
    ): CategorySongsResult {
        return try {
            val response = api.getCategorySongs(categoryId, page, perPage)
            if (response.isSuccessful) {
                val body = response.body()
                CategorySongsResult(
                    data = body?.data.orEmpty(),
                    total = body?.total ?: 0,
                    hasMore = body?.hasMore ?: false
                )
            } else {
                android.util.Log.e("BASTAK_REPO", "CATEGORY SONGS HTTP ERROR: ${response.code()}")
                CategorySongsResult(emptyList(), 0, false)
            }
        } catch (e: Exception) {
            android.util.Log.e("BASTAK_REPO", "CATEGORY SONGS ERROR: ${e.message}", e)
            CategorySongsResult(emptyList(), 0, false)
        }
    }

    /**
     * Unlike ArtistSongsResult, this result carries no page fields, so callers track their own
     * paging.
     */
    data class CategorySongsResult(
        val data: List<Song>,
        val total: Int,
        val hasMore: Boolean
    )

    /**
     * Returns all categories from the response data, or an empty list on failure.
     */
    suspend fun getCategories(): List<Category> {
        return try {
            val response = api.getCategories()
            if (response.isSuccessful) {
                response.body()?.data.orEmpty()
            } else {
                android.util.Log.e("BASTAK_REPO", "CATEGORIES HTTP ERROR: ${response.code()}")
                emptyList()
            }
        } catch (e: Exception) {
            android.util.Log.e("BASTAK_REPO", "CATEGORIES ERROR: ${e.message}", e)
            emptyList()
        }
    }

    /**
     * Finds up to limit other songs that have a 1080 video URL. It fetches the full song first
     * because currentSong may not carry a categoryId, then uses the category's first 50 songs or,
     * without a category, the first 50 new songs.
     */
    suspend fun getOtherVideos(currentSong: Song, limit: Int = 10): List<Song> {
        return try {
            android.util.Log.d("BASTAK_REPO", "========== GET OTHER VIDEOS ==========")
            android.util.Log.d("BASTAK_REPO", "Current Song ID: ${currentSong.id}")
            android.util.Log.d("BASTAK_REPO", "Current Song Title: ${currentSong.songTitle}")

            // ✅ ابتدا full song info را fetch کنیم تا categoryId را داشته باشیم
            android.util.Log.d("BASTAK_REPO", "📡 Fetching full song info for ID: ${currentSong.id}")
            // getSongById catches its own errors and returns null, so a failure here ends the
            // search with an empty list and the new-songs fallback is never tried.
            val fullSong = getSongById(currentSong.id)

            if (fullSong == null) {
                android.util.Log.e("BASTAK_REPO", "❌ Failed to fetch full song info")
                return emptyList()
            }

            // ✅ از category_id استفاده کنیم
            val categoryId = fullSong.categoryId
            android.util.Log.d("BASTAK_REPO", "📂 Category ID: $categoryId")

            // A null, zero or negative categoryId all take the new-songs fallback.
            if (categoryId != null && categoryId > 0) {
                android.util.Log.d("BASTAK_REPO", "🎯 Fetching videos by category: $categoryId")

                // ✅ از getCategorySongs استفاده کنیم
                val result = getCategorySongs(categoryId, 1, 50)

                // ✅ فیلتر: فقط ویدیو + حذف current song
                val filtered = result.data
                    .filter { song ->
                        !song.video1080Url.isNullOrBlank() && song.id != currentSong.id
                    }
                    .take(limit)

                // If the category request fails, getCategorySongs returns empty data, so the
                // result is empty and no fallback follows. Example: 50 songs fetched, 12 with a
                // non-blank video URL, one of them the current song, leaves 11, and take(10)
                // returns 10.
                android.util.Log.d("BASTAK_REPO", "✅ Found ${filtered.size} related videos by category")
                return filtered
            } else {
                android.util.Log.d("BASTAK_REPO", "⚠️ No category found, using fallback (New Songs)")

                // ✅ Fallback: اگر category نداشت، new songs را بگیریم
                val response = api.getNewSongs(1, 50)

                // The fallback calls the API directly rather than getNewSongsPaginated, so its
                // HTTP failure is handled and logged here. The same video-and-not-current filter
                // and limit apply.
                if (response.isSuccessful) {
                    val allSongs = response.body()?.data.orEmpty()

                    val filtered = allSongs
                        .filter { song ->
                            !song.video1080Url.isNullOrBlank() && song.id != currentSong.id
                        }
                        .take(limit)

                    android.util.Log.d("BASTAK_REPO", "✅ Found ${filtered.size} videos (fallback)")
                    return filtered
                } else {
                    android.util.Log.e("BASTAK_REPO", "❌ Error loading videos: ${response.code()}")
                    // With no return, this emptyList is the value of the inner if and becomes the
                    // value of the whole try expression.
                    emptyList()
                }
            }

        } catch (e: Exception) {
            // Mainly catches exceptions from the direct fallback call, since getSongById and
            // getCategorySongs already catch their own.
            android.util.Log.e("BASTAK_REPO", "❌ Error loading videos: ${e.message}", e)
            emptyList()
        }
    }
}
