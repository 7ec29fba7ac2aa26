/*
 * Describes one album as the server lists it, with Moshi mapping its JSON keys onto Kotlin
 * properties.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only id, title and artist are required; absent tracks give an empty list and trackCount 0, and
 * the two are read separately, so they need not agree.
 */
@JsonClass(generateAdapter = true)
data class Album(
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: String,
    @Json(name = "artist") val artist: String,
    @Json(name = "cover") val cover: String? = null,
    @Json(name = "year") val year: String? = null,
    @Json(name = "track_count") val trackCount: Int = 0,
    @Json(name = "album128") val album128: String? = null,
    @Json(name = "tracks") val tracks: List<AlbumTrack> = emptyList()
)
