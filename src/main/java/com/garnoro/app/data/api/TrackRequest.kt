/*
 * Request body carrying only the post id to be tracked.
 */
package com.garnoro.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackRequest(
    @Json(name = "post_id")
    val postId: Int
)
