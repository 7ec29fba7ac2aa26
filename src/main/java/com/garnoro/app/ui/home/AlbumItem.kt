/*
 * Immutable album record with value equality; cover defaults to null and trackCount to zero.
 */
package com.garnoro.app.ui.home

data class AlbumItem(
    val id: Int,
    val title: String,
    val artist: String,
    val cover: String? = null,
    val trackCount: Int = 0,
)
