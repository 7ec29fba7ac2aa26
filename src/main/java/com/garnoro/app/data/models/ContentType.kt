package com.garnoro.app.data.models

/**
 * Kind of a post, as derived by Song.contentType.
 */
enum class ContentType {
    ALBUM,
    VIDEO,
    SONG,
    PAGE
}
