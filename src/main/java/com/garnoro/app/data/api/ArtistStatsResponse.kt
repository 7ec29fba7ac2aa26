/*
 * Moshi envelope for artist counts; nullable data needs a null check before use.
 */
package com.garnoro.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArtistStatsResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: ArtistStatsData?
)
