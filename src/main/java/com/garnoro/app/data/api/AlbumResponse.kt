/*
 * Moshi envelope for a single album; data is nullable, so callers must handle a missing album.
 */
package com.garnoro.app.data.api

import com.garnoro.app.data.models.Album
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlbumResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: Album?
)
