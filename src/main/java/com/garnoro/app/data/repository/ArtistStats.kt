/*
 * Song, album and video counts for one artist, each defaulting to zero.
 */
package com.garnoro.app.data.repository

data class ArtistStats(
    val songCount: Int = 0,
    val albumCount: Int = 0,
    val videoCount: Int = 0
)
