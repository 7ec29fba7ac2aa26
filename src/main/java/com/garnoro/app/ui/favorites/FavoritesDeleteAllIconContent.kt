/*
 * Supplies the icon for deleting all favorites, tinted with the theme's error colour, with its
 * accessibility description taken from the favorites_delete_all string resource.
 */
package com.garnoro.app.ui.favorites

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garnoro.app.R
import com.garnoro.app.ui.theme.error

val FavoritesDeleteAllIconContent: @Composable () -> Unit = {
    Icon(Icons.Default.Delete, stringResource(R.string.favorites_delete_all), tint = error)
}
