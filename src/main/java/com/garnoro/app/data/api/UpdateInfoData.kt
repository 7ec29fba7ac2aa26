/*
 * Describes the update check payload and maps its snake_case JSON keys onto Kotlin properties
 * through Moshi.
 */
package com.garnoro.app.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only fileSize, fileSizeHuman and changelog have defaults for absent keys. The other fields must
 * be present.
 */
@JsonClass(generateAdapter = true)
data class UpdateInfoData(
    @Json(name = "latest_version")
    val latestVersion: String,
    
    @Json(name = "has_update")
    val hasUpdate: Boolean,
    
    @Json(name = "download_url")
    val downloadUrl: String,
    
    @Json(name = "file_size")
    val fileSize: Long = 0,
    
    @Json(name = "file_size_human")
    val fileSizeHuman: String = "",
    
    @Json(name = "changelog")
    val changelog: List<String> = emptyList(),
    
    @Json(name = "force_update")
    val forceUpdate: Boolean,
    
    @Json(name = "release_date")
    val releaseDate: String
)
