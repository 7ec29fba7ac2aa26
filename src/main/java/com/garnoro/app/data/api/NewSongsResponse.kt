package com.garnoro.app.data.api

import com.garnoro.app.data.models.Song
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * آهنگ‌های جدید با پشتیبانی pagination
 */
@JsonClass(generateAdapter = true)
data class NewSongsResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: List<Song> = emptyList(),
    @Json(name = "total") val total: Int = 0,
    @Json(name = "page") val page: Int = 1,
    @Json(name = "per_page") val perPage: Int = 20,
    @Json(name = "has_more") val hasMore: Boolean = false,
    @Json(name = "total_pages") val totalPages: Int = 1
)
