/*
 * Declares suspend Retrofit calls for the album list and one album's tracks, with relative paths
 * resolved against the client's base URL.
 */
package com.garnoro.app.data.api

import com.garnoro.app.data.models.AlbumTracksResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AlbumApiService {

    /**
     * When callers pass nothing, limit=-1 is still sent as a query parameter.
     */
    @GET("wp-json/music/v1/albums")
    suspend fun getAlbums(
        @Query("limit") limit: Int = -1
    ): com.garnoro.app.data.models.AlbumsResponse

    @GET("wp-json/music/v1/albums/{id}/tracks")
    suspend fun getAlbumTracks(
        @Path("id") albumId: Int
    ): AlbumTracksResponse
}
