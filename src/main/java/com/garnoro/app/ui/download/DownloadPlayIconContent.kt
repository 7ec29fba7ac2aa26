/*
 * Supplies the amber-tinted play icon for the downloads screen, with its accessibility description
 * written inline rather than read from resources.
 */
package com.garnoro.app.ui.download

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.garnoro.app.ui.theme.amber

val DownloadPlayIconContent: @Composable () -> Unit = {
    Icon(Icons.Default.PlayArrow, "پخش", tint = amber)
}
