/*
 * Supplies a themed back-arrow icon button that calls the given onBack callback when tapped.
 */
package com.garnoro.app.ui.artistslist

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.garnoro.app.R
import com.garnoro.app.ui.theme.BastakColors

internal class BackButton(
    private val onBack: () -> Unit,
    private val colors: BastakColors,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = onBack) {
            // The auto-mirrored arrow flips to point the other way under RTL layout, and its
            // accessibility label comes from the player_back string resource.
            Icon(
                Icons.AutoMirrored.Outlined.ArrowBack,
                contentDescription = stringResource(R.string.player_back),
                tint = colors.onBackground,
            )
        }
    }
}
