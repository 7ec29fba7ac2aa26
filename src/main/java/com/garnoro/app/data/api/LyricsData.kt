/*
 * Holds a post's lyrics as full text, plus a lines list that defaults to empty when the JSON omits
 * it.
 */
package com.garnoro.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LyricsData(
    @Json(name = "post_id") val postId: Int,
    @Json(name = "lyrics") val lyrics: String,
    @Json(name = "lines") val lines: List<String> = emptyList()
)
