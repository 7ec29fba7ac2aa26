package com.garnoro.app.data.models

import com.squareup.moshi.Json

/**
 * Every field has a default, so AppSettings() alone is a full configuration: the default home
 * layout and the default slider options.
 */
data class AppSettings(
    @Json(name = "home") val home: HomeSettings = HomeSettings(),
    @Json(name = "slider") val slider: SliderSettings = SliderSettings()
)
