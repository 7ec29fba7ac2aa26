/*
 * Wraps the app settings returned by the server with its success flag.
 */
package com.garnoro.app.data.api

import com.garnoro.app.data.models.AppSettings
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because data is nullable, a null or absent data key decodes without error.
 */
@JsonClass(generateAdapter = true)
data class SettingsResponse(
    @Json(name = "success")
    val success: Boolean,
    
    @Json(name = "data")
    val data: AppSettings?
)
