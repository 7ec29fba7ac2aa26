/*
 * Wraps the list of slider posts returned by the server with its success flag.
 */
package com.garnoro.app.data.api

import com.garnoro.app.data.models.SliderPost
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing data key yields an empty list.
 */
@JsonClass(generateAdapter = true)
data class SliderPostsResponse(
    @Json(name = "success")
    val success: Boolean,
    
    @Json(name = "data")
    val data: List<SliderPost> = emptyList()
)
