package com.garnoro.app.ui.artistslist

/** Default content type for the artist items: every item gets `null`. */
internal val NullContentType: (Any) -> Any? = { null }
