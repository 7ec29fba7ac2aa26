/*
 * Carries the rendered and raw forms of a title, which Moshi reads from JSON.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Title(
    @Json(name = "rendered")
    val rendered: String? = null,
    @Json(name = "raw")
    val raw: String? = null
)
