/*
 * Renders the comment at a lazy list position and binds its like action to the shared view model.
 */
package com.garnoro.app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.garnoro.app.data.models.Comment

/**
 * Lazy list item content: renders a single CommentItem with like callback.
 */
internal class CommentItemContent(
    private val comments: List<Comment>,
    private val viewModel: CommentViewModel
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie inside comments; an out-of-range index throws.
        val comment = comments[index]
        // The callback holds this comment, so its liked flag decides whether a tap calls the view
        // model.
        CommentItem(
            comment,
            LikeCommentOnClick(comment, viewModel)
        )
    }
}
