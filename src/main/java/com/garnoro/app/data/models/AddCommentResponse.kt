/*
 * Reads the server's reply to adding a comment; a missing success, message or data falls back to
 * false, an empty string or null.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddCommentResponse(
    @Json(name = "success")
    val success: Boolean = false,

    @Json(name = "message")
    val message: String = "",

    @Json(name = "data")
    val data: Comment? = null
)
