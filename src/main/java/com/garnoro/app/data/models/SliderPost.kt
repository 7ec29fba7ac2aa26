/*
 * Describes one slider post read from JSON by Moshi. Artist, views, likes, music320 and album128
 * appear both at top level and again inside the nested acf object.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only id is non-null with no default, so the generated adapter rejects JSON without an id, while
 * every other missing key becomes null.
 */
@JsonClass(generateAdapter = true)
data class SliderPost(
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: String? = null,
    @Json(name = "excerpt") val excerpt: String? = null,
    @Json(name = "cover") val cover: String? = null,
    @Json(name = "link") val link: String? = null,
    @Json(name = "artist") val artist: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "views") val views: String? = null,
    @Json(name = "likes") val likes: String? = null,
    @Json(name = "music320") val music320: String? = null,
    @Json(name = "album128") val album128: String? = null,
    @Json(name = "acf") val acf: SliderAcf? = null
)
