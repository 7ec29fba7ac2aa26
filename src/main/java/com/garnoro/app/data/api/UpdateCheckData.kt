/*
 * Holds the server's answer to an update check: the installed and latest versions and whether
 * updating is offered or required.
 */
package com.garnoro.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All four fields are non-null with no defaults, so a missing key makes decoding fail.
 */
@JsonClass(generateAdapter = true)
data class UpdateCheckData(
    @Json(name = "current_version")
    val currentVersion: String,
    
    @Json(name = "latest_version")
    val latestVersion: String,
    
    @Json(name = "has_update")
    val hasUpdate: Boolean,
    
    @Json(name = "force_update")
    val forceUpdate: Boolean
)
