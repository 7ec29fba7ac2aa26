/*
 * Wraps one album's tracks; success is required, and data stays null when its key is missing.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlbumTracksResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: AlbumTracksData? = null
)
