/*
 * Moshi envelope for the category list; an absent data field yields an empty list rather than a
 * parse error.
 */
package com.garnoro.app.data.api

import com.garnoro.app.data.models.Category
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoriesResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: List<Category> = emptyList()
)
