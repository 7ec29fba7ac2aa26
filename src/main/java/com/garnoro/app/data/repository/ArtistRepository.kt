/*
 * Loads artists and artist statistics from the music API and maps each outcome to ApiResponse:
 * Success for usable bodies, and Error with a message for HTTP failures or exceptions.
 */
package com.garnoro.app.data.repository

import android.util.Log
import com.garnoro.app.data.api.MusicApi
import com.garnoro.app.data.models.Artist
import javax.inject.Inject

class ArtistRepository @Inject constructor(
    private val api: MusicApi
) {
    suspend fun getArtists(limit: Int = 1000): ApiResponse<List<Artist>> {
        return try {
            val response = api.getArtists(limit)
            Log.d("BASTAK_ARTIST_REPO", "Response code: ${response.code()}")

            if (response.isSuccessful) {
                val body = response.body()
                Log.d("BASTAK_ARTIST_REPO", "success: ${body?.success}")
                Log.d("BASTAK_ARTIST_REPO", "artists count: ${body?.data?.size ?: 0}")
                Log.d("BASTAK_ARTIST_REPO", "total_count: ${body?.totalCount ?: 0}")

                // totalCount falls back to the list size when the server omits it, so a body with
                // 40 artists and no total_count gives totalCount 40; a null body gives an empty
                // list and 0.
                ApiResponse.Success(
                    data = body?.data ?: emptyList(),
                    totalCount = body?.totalCount ?: (body?.data?.size ?: 0)
                )
            } else {
                // The error body is read only for the log; the returned message carries just the
                // status code.
                val errorBody = response.errorBody()?.string()
                Log.e("BASTAK_ARTIST_REPO", "HTTP error: ${response.code()} - $errorBody")
                ApiResponse.Error("خطا در دریافت اطلاعات: ${response.code()}")
            }
        } catch (e: Exception) {
            Log.e("BASTAK_ARTIST_REPO", "Exception while loading artists: ${e.message}", e)
            // The exception message is returned when present, otherwise a fixed fallback text.
            ApiResponse.Error(e.message ?: "خطا در اتصال به سرور")
        }
    }

    suspend fun getArtistStats(artistName: String?): ApiResponse<ArtistStats> {
        return try {
            // A null name is sent as an empty string.
            val response = api.getArtistStats(artistName.orEmpty())
            
            if (response.isSuccessful) {
                val body = response.body()
                // A 2xx reply with a null body or success false becomes Error; missing data fields
                // default to zero counts.
                if (body != null && body.success) {
                    ApiResponse.Success(
                        ArtistStats(
                            songCount = body.data?.songCount ?: 0,
                            albumCount = body.data?.albumCount ?: 0,
                            videoCount = body.data?.videoCount ?: 0
                        )
                    )
                } else {
                    ApiResponse.Error("خطا در دریافت آمار هنرمند")
                }
            } else {
                ApiResponse.Error("خطا در ارتباط با سرور: ${response.code()}")
            }
        } catch (e: Exception) {
            Log.e("BASTAK_ARTIST_REPO", "Error getting artist stats: ${e.message}", e)
            ApiResponse.Error(e.message ?: "خطا در دریافت آمار")
        }
    }
}
