/*
 * Lists the four states a download can be in, from idle through completed or failed.
 */
package com.garnoro.app.utils

enum class DownloadStatus {
    IDLE,
    DOWNLOADING,
    COMPLETED,
    FAILED
}
