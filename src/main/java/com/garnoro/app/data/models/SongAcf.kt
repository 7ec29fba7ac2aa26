/*
 * Holds one song record that Moshi reads from JSON. Each property maps to its wire key through
 * @Json, so the Kotlin names can differ from the JSON names.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The strings and the album list default to null and the counts default to 0, so records without
 * those keys still parse.
 */
@JsonClass(generateAdapter = true)
data class SongAcf(
    @Json(name = "artist") val artist: String? = null,
    @Json(name = "song") val song: String? = null,
    @Json(name = "music320") val music320: String? = null,
    @Json(name = "album128") val album128: String? = null,
    @Json(name = "video1080") val video1080: String? = null,
    @Json(name = "music_text") val musicText: String? = null,
    @Json(name = "views") val views: Int = 0,
    @Json(name = "likes") val likes: Int = 0,
    @Json(name = "album") val album: List<AlbumTrack>? = null,
    @Json(name = "category_name") val categoryName: String? = null,
    @Json(name = "category_slug") val categorySlug: String? = null
)
