/*
 * Immutable artist record; song count defaults to zero and cover to null.
 */
package com.garnoro.app.ui.home

data class ArtistItem(val name: String, val slug: String, val songCount: Int = 0, val cover: String? = null)
