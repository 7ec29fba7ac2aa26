/*
 * Draws the toggle label from a Boolean MutableState that the toggle's owner also holds, so this
 * text only reads the flag and never changes it.
 */
package com.garnoro.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.garnoro.app.R
import com.garnoro.app.ui.theme.BastakColors

/**
 * Toggle button text for showing or hiding the email field.
 */
internal class EmailToggleText(
    private val colors: BastakColors,
    private val showEmailField: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // Reading showEmailField.value here makes the text recompose whenever the flag flips: true
        // shows the hide-email string, false the add-email string.
        Text(
            if (showEmailField.value) stringResource(R.string.comments_hide_email) else stringResource(R.string.comments_add_email),
            color = colors.textSecondary,
            fontSize = 12.sp
        )
    }
}
