/*
 * Holds an album together with its track list, as carried inside AlbumTracksResponse.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Has the same fields as Album except album128; id, title and artist are required, and the rest
 * default to null, 0 or an empty list.
 */
@JsonClass(generateAdapter = true)
data class AlbumTracksData(
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: String,
    @Json(name = "artist") val artist: String,
    @Json(name = "cover") val cover: String? = null,
    @Json(name = "year") val year: String? = null,
    @Json(name = "track_count") val trackCount: Int = 0,
    @Json(name = "tracks") val tracks: List<AlbumTrack> = emptyList()
)
