/*
 * Moshi model for an artist's song, album and video counts, each zero when the JSON omits it.
 */
package com.garnoro.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArtistStatsData(
    @Json(name = "song_count") val songCount: Int = 0,
    @Json(name = "album_count") val albumCount: Int = 0,
    @Json(name = "video_count") val videoCount: Int = 0
)
