/*
 * Keeps one history row per songId, including its musicUrl. playedAt defaults to creation time in
 * milliseconds and orders the history queries.
 */
package com.garnoro.app.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "play_history")
data class PlayHistoryEntity(
    @PrimaryKey
    val songId: Int,
    val title: String,
    val artist: String,
    val coverUrl: String? = null,
    val musicUrl: String? = null,
    val playedAt: Long = System.currentTimeMillis()
)
