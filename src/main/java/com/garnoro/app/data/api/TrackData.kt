/*
 * Holds the view and like counts the server reports for one post.
 */
package com.garnoro.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Views and likes fall back to 0 when absent, but post_id is required.
 */
@JsonClass(generateAdapter = true)
data class TrackData(
    @Json(name = "post_id")
    val postId: Int,
    
    @Json(name = "views")
    val views: Int = 0,
    
    @Json(name = "likes")
    val likes: Int = 0
)
