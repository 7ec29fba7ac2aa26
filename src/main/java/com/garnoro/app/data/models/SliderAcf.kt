/*
 * Holds the nested fields of one slider entry, read by Moshi through an adapter generated from the
 * JSON names in each @Json annotation.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable with a null default, so a missing key parses as null instead of
 * failing, and views and likes stay strings.
 */
@JsonClass(generateAdapter = true)
data class SliderAcf(
    @Json(name = "artist") val artist: String? = null,
    @Json(name = "song") val song: String? = null,
    @Json(name = "music320") val music320: String? = null,
    @Json(name = "album128") val album128: String? = null,
    @Json(name = "video1080") val video1080: String? = null,
    @Json(name = "views") val views: String? = null,
    @Json(name = "likes") val likes: String? = null,
    @Json(name = "music_text") val musicText: String? = null,
    @Json(name = "album") val album: List<AlbumTrack>? = null
)
