/*
 * Wraps a settings reply: a success flag plus AppSettings data that may be null.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json

data class SettingsResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: AppSettings?
)
