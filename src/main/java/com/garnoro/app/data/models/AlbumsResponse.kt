/*
 * Wraps the album list; success and data have no defaults, so Moshi rejects a reply that lacks
 * either.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlbumsResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: List<Album>
)
