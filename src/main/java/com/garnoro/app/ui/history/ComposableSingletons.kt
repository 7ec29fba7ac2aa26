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
internal object ComposableSingletons {
    internal val lambda1: @Composable () -> Unit = {
        Icon(Icons.Default.Delete, stringResource(R.string.history_clear), tint = error)
    }

    /**
     * lambda2 and lambda3 draw the same icon with the same remove label; lambda1 differs only in
     * its clear-all label.
     */
    internal val lambda2: @Composable () -> Unit = {
        Icon(Icons.Default.Delete, stringResource(R.string.history_remove), tint = error)
    }

    internal val lambda3: @Composable () -> Unit = {
        Icon(Icons.Default.Delete, stringResource(R.string.history_remove), tint = error)
    }
}
