/*
 * Holds one JSON link object, and its href must be present for parsing to succeed.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WpFeaturedmedia(
    @Json(name = "href")
    val href: String
)
