/*
 * Holds slider display settings whose defaults give manual mode, no posts, and autoplay, arrows,
 * dots and looping enabled.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json

data class SliderSettings(
    @Json(name = "mode") val mode: String = "manual",
    @Json(name = "posts") val posts: List<Int> = emptyList(),
    @Json(name = "autoplay") val autoplay: Boolean = true,
    @Json(name = "autoplay_speed") val autoplaySpeed: Int = 5,
    @Json(name = "show_arrows") val showArrows: Boolean = true,
    @Json(name = "show_dots") val showDots: Boolean = true,
    @Json(name = "infinite") val infinite: Boolean = true
)
