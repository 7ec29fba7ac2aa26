package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * success is required; message and data stay null when absent.
 */
@JsonClass(generateAdapter = true)
data class CommentLikeResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "message") val message: String? = null,
    @Json(name = "data") val data: CommentLikeData? = null
)
