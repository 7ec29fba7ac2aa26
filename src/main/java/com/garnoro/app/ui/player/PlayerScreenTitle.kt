/*
 * Shows the localized player screen title as plain text in the theme's onBackground colour, with
 * the default text style and no modifier.
 */
package com.garnoro.app.ui.player

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.garnoro.app.R
import com.garnoro.app.ui.theme.BastakColors

internal class PlayerScreenTitle(private val colors: BastakColors) {

    @Composable
    operator fun invoke() {
        Text(
            text = stringResource(R.string.player_title),
            color = colors.onBackground,
        )
    }
}
