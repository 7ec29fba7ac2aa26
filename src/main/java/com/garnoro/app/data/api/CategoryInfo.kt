/*
 * Moshi model for a category's id, name and slug; all three are required with no defaults, so
 * parsing fails if one is missing.
 */
package com.garnoro.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryInfo(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "slug") val slug: String
)
