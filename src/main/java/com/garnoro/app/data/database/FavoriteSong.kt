/*
 * Stores one favorite per songId. addedAt defaults to the time the object is created and orders
 * the favorites list.
 */
package com.garnoro.app.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favorites")
data class FavoriteSong(
    @PrimaryKey
    val songId: Int,
    val title: String,
    val artist: String,
    val coverUrl: String? = null,
    val addedAt: Long = System.currentTimeMillis()
)
