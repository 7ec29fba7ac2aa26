package com.garnoro.app.ui.components

import com.garnoro.app.data.models.Comment

/**
 * Lazy list item key selector backed by a keyFn and comments list.
 */
internal class ItemKeyFunction(
    private val keyFn: (Comment) -> Any,
    private val comments: List<Comment>
) : (Int) -> Any {

    /**
     * Index must be within comments; keyFn must return distinct keys.
     */
    override fun invoke(index: Int): Any = keyFn(comments[index])
}
