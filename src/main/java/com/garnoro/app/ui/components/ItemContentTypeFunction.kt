package com.garnoro.app.ui.components

import com.garnoro.app.data.models.Comment

/**
 * Lazy list item content-type selector backed by a contentTypeFn and comments list.
 */
internal class ItemContentTypeFunction(
    private val contentTypeFn: (Comment) -> Any?,
    private val comments: List<Comment>
) : (Int) -> Any? {

    /**
     * Index must be within comments; a null content type is permitted.
     */
    override fun invoke(index: Int): Any? = contentTypeFn(comments[index])
}
