package com.garnoro.app.ui.search

// Default content type: every item maps to null
object NullContentType : (Any) -> Any? {
    /**
     * The item is ignored, so every item shares one content type.
     */
    override fun invoke(item: Any): Any? = null
}
