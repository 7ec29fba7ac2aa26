/*
 * Holds one page of song search results, decoded from the server's JSON envelope.
 */
package com.garnoro.app.data.api

import com.garnoro.app.data.models.Song
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Keys missing from the JSON take these defaults: no songs, page 1, 20 per page. Success has no
 * default, so it is required.
 */
@JsonClass(generateAdapter = true)
data class SearchResponse(
    @Json(name = "success")
    val success: Boolean,
    
    @Json(name = "data")
    val data: List<Song> = emptyList(),
    
    @Json(name = "total")
    val total: Int = 0,
    
    @Json(name = "page")
    val page: Int = 1,
    
    @Json(name = "per_page")
    val perPage: Int = 20
)
