package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * WordPress "content" object; rendered holds the HTML and may be absent.
 */
@JsonClass(generateAdapter = true)
data class Content(
    @Json(name = "rendered") val rendered: String? = null
)
