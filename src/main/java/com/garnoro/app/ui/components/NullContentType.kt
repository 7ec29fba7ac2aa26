package com.garnoro.app.ui.components

/**
 * Lazy list item selector that always returns null.
 */
internal object NullContentType : (Any?) -> Any? {

    /**
     * Every item gets the same null content type.
     */
    override fun invoke(item: Any?): Any? = null
}
