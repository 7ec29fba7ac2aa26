/*
 * Wraps the lyrics endpoint's reply; data is nullable, so it may be missing or null.
 */
package com.garnoro.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LyricsResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: LyricsData?
)
