/*
 * Carries a page's HTML content together with view and like counters, and exposes non-null title,
 * HTML and cover strings.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageContent(
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: Title? = null,
    @Json(name = "content") val content: Content? = null,
    @Json(name = "excerpt") val excerpt: Content? = null,
    @Json(name = "featured_media") val featuredMedia: Int? = null,
    @Json(name = "views") val views: Int = 0,
    @Json(name = "likes") val likes: Int = 0,
    @Json(name = "cover") val cover: String? = null
) {
    val pageTitle: String get() = title?.rendered ?: ""
    val htmlContent: String get() = content?.rendered ?: ""
    /**
     * Unlike Page, it has no links fallback: with a null cover, id 12 gives seed/12/500/500.
     */
    val coverUrl: String get() = cover ?: "https://picsum.photos/seed/${id}/500/500"
}
