/*
 * Moshi envelope for an artist list with total_count and limit; each falls back to zero, and the
 * list to empty, when absent.
 */
package com.garnoro.app.data.api

import com.garnoro.app.data.models.Artist
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArtistsResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: List<Artist> = emptyList(),
    @Json(name = "total_count") val totalCount: Int = 0,
    @Json(name = "limit") val limit: Int = 0
)
