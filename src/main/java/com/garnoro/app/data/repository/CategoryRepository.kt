/*
 * Fetches the category list and one category's songs through MusicApi. Every non-2xx response,
 * missing body or data, and thrown exception becomes an empty list, so callers never see an error.
 */
package com.garnoro.app.data.repository

import com.garnoro.app.data.api.MusicApi
import com.garnoro.app.data.models.Category
import com.garnoro.app.data.models.Song
import javax.inject.Inject

class CategoryRepository @Inject constructor(
    private val api: MusicApi
) {

    suspend fun getCategories(): List<Category> {
        return try {
            val response = api.getCategories()

            if (response.isSuccessful) {
                response.body()?.data ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * An empty list here means either that the page has no songs or that the request failed; the
     * two cases cannot be told apart.
     */
    suspend fun getCategorySongs(categoryId: Int, page: Int = 1): List<Song> {
        return try {
            val response = api.getCategorySongs(categoryId, page)

            if (response.isSuccessful) {
                response.body()?.data ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
