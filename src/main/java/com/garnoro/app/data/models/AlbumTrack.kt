/*
 * Holds one track's name and download link, read from song_names and albumlink128; absent keys
 * give empty strings.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlbumTrack(
    @Json(name = "song_names") val songName: String = "",
    @Json(name = "albumlink128") val downloadUrl: String = ""
)
