package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * comment_id is required; a missing likes count decodes as zero.
 */
@JsonClass(generateAdapter = true)
data class CommentLikeData(
    @Json(name = "comment_id") val commentId: Int,
    @Json(name = "likes") val likes: Int = 0
)
