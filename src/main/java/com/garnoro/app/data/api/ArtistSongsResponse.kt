/*
 * Moshi envelope for one page of an artist's songs, with its paging fields.
 */
package com.garnoro.app.data.api

import com.garnoro.app.data.models.Song
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * If the paging fields are absent, they fall back to page 1, 20 per page and has_more false, so a
 * bare list reads as the last page.
 */
@JsonClass(generateAdapter = true)
data class ArtistSongsResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: List<Song> = emptyList(),
    @Json(name = "total") val total: Int = 0,
    @Json(name = "page") val page: Int = 1,
    @Json(name = "per_page") val perPage: Int = 20,
    @Json(name = "has_more") val hasMore: Boolean = false
)
