/*
 * Builds a composable showing the outlined close icon with a localized clear description and
 * secondary text tint.
 */
package com.garnoro.app.ui.search

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garnoro.app.R
import com.garnoro.app.ui.theme.BastakColors

/**
 * The colors are captured when this is called, not at composition.
 */
fun searchBarClearIcon(colors: BastakColors): @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.Close,
        contentDescription = stringResource(R.string.search_clear),
        tint = colors.textSecondary
    )
}
