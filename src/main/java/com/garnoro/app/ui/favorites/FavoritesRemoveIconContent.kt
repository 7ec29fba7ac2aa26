/*
 * Supplies the icon for removing one favorite, tinted with the error colour like the delete-all
 * icon but labelled from the favorites_remove string resource.
 */
package com.garnoro.app.ui.favorites

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garnoro.app.R
import com.garnoro.app.ui.theme.error

val FavoritesRemoveIconContent: @Composable () -> Unit = {
    Icon(Icons.Default.Delete, stringResource(R.string.favorites_remove), tint = error)
}
