/*
 * Describes a page with optional title, content, excerpt and media fields, and derives display
 * strings so that callers never receive null.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Page(
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: Title? = null,
    @Json(name = "content") val content: Content? = null,
    @Json(name = "excerpt") val excerpt: Excerpt? = null,
    @Json(name = "featured_media") val featuredMedia: Int? = null,
    @Json(name = "cover") val cover: String? = null,
    @Json(name = "_links") val links: Links? = null
) {
    /**
     * Yields an empty string when the title or its rendered text is missing.
     */
    val pageTitle: String get() = title?.rendered ?: ""
    val pageContent: String get() = content?.rendered ?: ""
    
    /**
     * Uses the explicit cover first, then the first featured-media href if it is non-empty, and
     * otherwise a placeholder URL seeded by id: id 7 gives seed/7/400/400.
     */
    val coverUrl: String 
        get() = cover 
            ?: links?.wpFeaturedmedia?.firstOrNull()?.href?.takeIf { it.isNotEmpty() }
            ?: "https://picsum.photos/seed/${id}/400/400"
}
