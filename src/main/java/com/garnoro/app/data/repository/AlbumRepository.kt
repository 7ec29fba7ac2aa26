/*
 * Wraps the album API calls in suspend functions that log each request and turn failures into
 * empty or null results, so callers never see an exception.
 */
package com.garnoro.app.data.repository

import android.util.Log
import com.garnoro.app.data.api.AlbumApiService
import com.garnoro.app.data.models.Album
import com.garnoro.app.data.models.AlbumTracksResponse
import javax.inject.Inject

class AlbumRepository @Inject constructor(
    private val apiService: AlbumApiService
) {

    /**
     * The default limit of -1 is passed straight to the service; a false success flag, a null data
     * list or any thrown exception all yield an empty list.
     */
    suspend fun getAlbums(limit: Int = -1): List<Album> {
        return try {
            Log.d("BASTAK_ALBUM_REPO", "========== GET ALBUMS ==========")
            Log.d("BASTAK_ALBUM_REPO", "📊 Limit: $limit")

            val response = apiService.getAlbums(limit)

            Log.d("BASTAK_ALBUM_REPO", "📊 Response success: ${response.success}")
            Log.d("BASTAK_ALBUM_REPO", "📊 Response data size: ${response.data?.size ?: 0}")

            if (response.success) {
                // A successful response with no data still gives an empty list rather than null.
                val data = response.data ?: emptyList()
                Log.d("BASTAK_ALBUM_REPO", "✅ Albums loaded successfully: ${data.size} items")
                data
            } else {
                Log.e("BASTAK_ALBUM_REPO", "❌ Error loading albums: success=false")
                emptyList()
            }
        } catch (e: Exception) {
            Log.e("BASTAK_ALBUM_REPO", "❌ Exception loading albums: ${e.message}", e)
            emptyList()
        }
    }

    /**
     * Unlike getAlbums, the response is returned even when success is false, so callers must check
     * that flag; only an exception gives null.
     */
    suspend fun getAlbumTracks(albumId: Int): AlbumTracksResponse? {
        return try {
            Log.d("BASTAK_ALBUM_REPO", "========== GET ALBUM TRACKS ==========")
            Log.d("BASTAK_ALBUM_REPO", "📊 Album ID: $albumId")

            val response = apiService.getAlbumTracks(albumId)
            Log.d("BASTAK_ALBUM_REPO", "📊 Response success: ${response.success}")
            Log.d("BASTAK_ALBUM_REPO", "📊 Track count: ${response.data?.tracks?.size ?: 0}")

            response
        } catch (e: Exception) {
            Log.e("BASTAK_ALBUM_REPO", "❌ Exception loading album tracks: ${e.message}", e)
            null
        }
    }
}
