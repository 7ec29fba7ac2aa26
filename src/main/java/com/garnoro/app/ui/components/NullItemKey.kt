package com.garnoro.app.ui.components

/**
 * Lazy list item selector that always returns null.
 */
internal object NullItemKey : (Any?) -> Any? {

    /**
     * A null key leaves lazy items identified by position, not identity.
     */
    override fun invoke(item: Any?): Any? = null
}
