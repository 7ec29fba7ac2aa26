/*
 * Success carries data and an optional total count; Error carries a message.
 */
package com.garnoro.app.data.repository

sealed class ApiResponse<out T> {
    data class Success<T>(val data: T, val totalCount: Int = 0) : ApiResponse<T>()
    data class Error(val message: String) : ApiResponse<Nothing>()
}
