/*
 * Maps a "_links" object, keeping only the optional "wp:featuredmedia" entries.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Links(
    @Json(name = "wp:featuredmedia") 
    val wpFeaturedmedia: List<WpFeaturedmedia>? = null
)
