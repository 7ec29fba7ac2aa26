/*
 * Holds the JSON body for adding a comment to a post, with Moshi mapping each property to its
 * snake_case key; only authorEmail may be omitted.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddCommentRequest(
    @Json(name = "post_id")
    val postId: Int,

    @Json(name = "author_name")
    val authorName: String,

    @Json(name = "author_email")
    val authorEmail: String? = null,

    @Json(name = "content")
    val content: String
)
