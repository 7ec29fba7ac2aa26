/*
 * Holds per-section item counts for a home screen, the order of section keys and a list of
 * category ids, read from snake_case JSON keys. Each field has a default value for when none is
 * supplied.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json

data class HomeSettings(
    @Json(name = "slider_count") val sliderCount: Int = 5,
    @Json(name = "artists_count") val artistsCount: Int = 10,
    @Json(name = "new_songs_count") val newSongsCount: Int = 20,
    @Json(name = "new_albums_count") val newAlbumsCount: Int = 8,
    @Json(name = "featured_count") val featuredCount: Int = 6,
    @Json(name = "sections") val sections: List<String> = listOf("slider", "new_songs", "artists", "featured"),
    @Json(name = "categories") val categories: List<Int> = emptyList()
)
