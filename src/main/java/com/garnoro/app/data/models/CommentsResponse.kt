package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * success is required. Absent paging fields give one page with hasMore false, which stops paging.
 */
@JsonClass(generateAdapter = true)
data class CommentsResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: List<Comment> = emptyList(),
    @Json(name = "total") val total: Int = 0,
    @Json(name = "total_pages") val totalPages: Int = 1,
    @Json(name = "has_more") val hasMore: Boolean = false,
    @Json(name = "message") val message: String? = null
)
