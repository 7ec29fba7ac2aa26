/*
 * Request body that sends a like action for one post.
 */
package com.garnoro.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The action string is sent as given, with no check here.
 */
@JsonClass(generateAdapter = true)
data class TrackLikeRequest(
    @Json(name = "post_id")
    val postId: Int,
    @Json(name = "action")
    val action: String
)
