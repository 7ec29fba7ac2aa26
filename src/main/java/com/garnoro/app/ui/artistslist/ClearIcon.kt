/*
 * Draws a close icon tinted with the theme hint colour, with a label picked by isRtl.
 */
package com.garnoro.app.ui.artistslist

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.garnoro.app.ui.theme.BastakColors

internal class ClearIcon(
    private val isRtl: Boolean,
    private val colors: BastakColors,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The label is a hard-coded string, not a resource, so only isRtl chooses its language and
        // the device locale is ignored.
        Icon(
            imageVector = Icons.Outlined.Close,
            contentDescription = if (isRtl) "پاک کردن" else "Clear",
            tint = colors.textHint,
        )
    }
}
