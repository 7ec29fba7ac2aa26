package com.garnoro.app.ui.history

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.garnoro.app.R
import com.garnoro.app.ui.theme.error

/**
 * Each delete icon is built once as a shared composable lambda, so call sites reuse one instance.
 */
internal object HistoryDeleteIcons {
    internal val clearHistoryIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Delete, stringResource(R.string.history_clear), tint = error)
    }

    /**
     * Draws the same icon as clearHistoryIcon, with the remove label instead of the clear-all one.
     */
    internal val removeFromHistoryIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Delete, stringResource(R.string.history_remove), tint = error)
    }
}
