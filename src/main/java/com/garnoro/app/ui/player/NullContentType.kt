/*
 * Content-type function that returns null for every item it gets.
 */
package com.garnoro.app.ui.player

internal object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
