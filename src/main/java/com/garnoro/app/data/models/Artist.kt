package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * id and name are required. Counts missing from the JSON decode as zero.
 */
@JsonClass(generateAdapter = true)
data class Artist(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "song_count") val songCount: Int = 0,
    @Json(name = "album_count") val albumCount: Int = 0,
    @Json(name = "video_count") val videoCount: Int = 0
)
