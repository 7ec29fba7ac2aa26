/*
 * Reads and writes the favorites table through Room. The full list comes as a Flow, newest first,
 * and the other calls are one-shot suspend functions.
 */
package com.garnoro.app.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface FavoriteDao {
    
    @Query("SELECT * FROM favorites ORDER BY addedAt DESC")
    fun getAllFavorites(): Flow<List<FavoriteSong>>
    
    /**
     * Returns null when no favorite has this id.
     */
    @Query("SELECT * FROM favorites WHERE songId = :songId")
    suspend fun getFavoriteById(songId: Int): FavoriteSong?
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addFavorite(song: FavoriteSong)
    
    /**
     * Room matches the row by primary key, so only songId of the argument counts.
     */
    @Delete
    suspend fun removeFavorite(song: FavoriteSong)
    
    @Query("DELETE FROM favorites WHERE songId = :songId")
    suspend fun removeFavoriteById(songId: Int)
    
    @Query("DELETE FROM favorites")
    suspend fun clearAllFavorites()
    
    /**
     * Counts with a query instead of loading every row.
     */
    @Query("SELECT COUNT(*) FROM favorites")
    suspend fun getFavoritesCount(): Int
}
