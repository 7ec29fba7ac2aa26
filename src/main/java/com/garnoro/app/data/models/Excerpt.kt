package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * WordPress "excerpt" object; rendered holds the HTML and may be absent.
 */
@JsonClass(generateAdapter = true)
data class Excerpt(
    @Json(name = "rendered") val rendered: String? = null
)
