/*
 * Holds one downloaded file's name, path, size, extension and modification time.
 */
package com.garnoro.app.ui.download

data class DownloadFile(
    val name: String,
    val path: String,
    val size: Long,
    val extension: String,
    val lastModified: Long
)
