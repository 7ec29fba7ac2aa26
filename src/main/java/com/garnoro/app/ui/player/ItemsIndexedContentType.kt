package com.garnoro.app.ui.player

class ItemsIndexedContentType<T>(
    private val items: List<T>,
) : (Int) -> Any? {
    // The item is still looked up, but every item shares the null content type.
    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws, though the value is unused.
        items[index]
        return null
    }
}
