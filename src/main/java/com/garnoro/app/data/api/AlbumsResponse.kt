/*
 * Moshi envelope for an album list; data defaults to an empty list when the JSON omits it.
 */
package com.garnoro.app.data.api

import com.garnoro.app.data.models.Album
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlbumsResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: List<Album> = emptyList()
)
