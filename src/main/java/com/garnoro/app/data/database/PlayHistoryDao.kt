/*
 * Manages play history in Room. The Flow reports the full history newest first, and the suspend
 * calls do one-shot reads and writes.
 */
package com.garnoro.app.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PlayHistoryDao {
    
    @Query("SELECT * FROM play_history ORDER BY playedAt DESC")
    fun getAllHistory(): Flow<List<PlayHistoryEntity>>
    
    /**
     * With no argument, this returns the newest 20 rows.
     */
    @Query("SELECT * FROM play_history ORDER BY playedAt DESC LIMIT :limit")
    suspend fun getRecentHistory(limit: Int = 20): List<PlayHistoryEntity>
    
    /**
     * REPLACE on the songId key makes a replay overwrite the song's row, keeping one entry per
     * song.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addToHistory(history: PlayHistoryEntity)
    
    @Query("DELETE FROM play_history WHERE songId = :songId")
    suspend fun removeFromHistory(songId: Int)
    
    @Query("DELETE FROM play_history")
    suspend fun clearAllHistory()
    
    /**
     * Returns 1 when a row exists and 0 otherwise, because SQLite's EXISTS yields an integer.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM play_history WHERE songId = :songId)")
    suspend fun isInHistory(songId: Int): Int
}
