/*
 * Wraps the update check reply as a success flag plus a data payload that may be null.
 */
package com.garnoro.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateInfoResponse(
    @Json(name = "success")
    val success: Boolean,
    
    @Json(name = "data")
    val data: UpdateInfoData?
)
