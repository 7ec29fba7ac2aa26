/*
 * Subclasses the composable function type, so an instance fills a no-argument composable slot
 * directly, drawing the comment hint in the theme's hint colour.
 */
package com.garnoro.app.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.garnoro.app.R
import com.garnoro.app.ui.theme.BastakColors

/**
 * Placeholder text for the comment body input field.
 */
internal class CommentHintText(
    private val colors: BastakColors
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The string resource is looked up during composition, so it follows the current locale.
        Text(stringResource(R.string.comments_comment_hint), color = colors.textHint)
    }
}
