package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only id is required. isLiked starts false and is set locally after a successful like.
 */
@JsonClass(generateAdapter = true)
data class Comment(
    @Json(name = "id") val id: Int,
    @Json(name = "author_name") val author: String = "",
    @Json(name = "content") val content: String = "",
    @Json(name = "date") val date: String = "",
    @Json(name = "likes") val likes: Int = 0,
    @Json(name = "is_liked") val isLiked: Boolean = false
)
