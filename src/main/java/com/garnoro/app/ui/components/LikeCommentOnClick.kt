package com.garnoro.app.ui.components

import com.garnoro.app.data.models.Comment

/**
 * Callback for liking a comment in the comments list; does nothing if it is already liked.
 */
internal class LikeCommentOnClick(
    private val comment: Comment,
    private val viewModel: CommentViewModel
) : () -> Unit {

    override operator fun invoke() {
        // Checks the comment as captured at construction, so repeat taps never re-like it.
        if (!comment.isLiked) {
            viewModel.likeComment(comment.id)
        }
    }
}
