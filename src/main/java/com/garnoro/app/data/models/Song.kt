/*
 * Models a post parsed by Moshi whose media and stats fields can arrive either at the top level or
 * inside the acf object. The computed properties merge both sources with fallbacks, and
 * contentType classifies the result from the merged URLs.
 */
package com.garnoro.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Song(
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: String? = null,
    @Json(name = "content") val content: Content? = null,
    @Json(name = "excerpt") val excerpt: String? = null,
    @Json(name = "featured_media") val featuredMedia: Int? = null,
    @Json(name = "_links") val links: Links? = null,
    
    @Json(name = "cover") val cover: String? = null,
    @Json(name = "artist") val artist: String? = null,
    @Json(name = "music320") val music320: String? = null,
    @Json(name = "video1080") val video1080: String? = null,
    @Json(name = "music_text") val musicText: String? = null,
    @Json(name = "views") val views: Int = 0,
    @Json(name = "likes") val likes: Int = 0,
    
    // Categories
    @Json(name = "category_id") val categoryId: Int? = null,
    @Json(name = "category_name") val categoryNameRaw: String? = null,
    @Json(name = "category_slug") val categorySlugRaw: String? = null,
    
    // ACF Fields
    @Json(name = "acf") val acf: SongAcf? = null,
    @Json(name = "album128") val album128Direct: String? = null
) {
    /**
     * A non-blank acf song name wins. Otherwise title is used, and a blank title falls back to a
     * fixed placeholder string.
     */
    val songTitle: String get() = if (acf?.song.isNullOrBlank()) (if (title.isNullOrBlank()) "بدون عنوان" else title) else acf?.song ?: ""
    /**
     * Unlike the title, the top-level artist wins over acf, and a blank result becomes an empty
     * string.
     */
    val artistName: String get() = if (artist.isNullOrBlank()) (if (acf?.artist.isNullOrBlank()) "" else acf?.artist ?: "") else artist ?: ""
    /**
     * Seeding the placeholder image with id gives each song the same image on every read.
     */
    val coverUrl: String get() = if (cover.isNullOrBlank()) "https://picsum.photos/seed/$id/500/500" else cover ?: ""
    /**
     * These fallbacks check only for null, so an empty top-level string still beats the acf value.
     */
    val music320Url: String? get() = music320 ?: acf?.music320
    /**
     * The precedence is reversed here: the acf value comes before the top-level field.
     */
    val album128Url: String? get() = acf?.album128 ?: album128Direct
    val video1080Url: String? get() = video1080 ?: acf?.video1080
    val lyrics: String? get() = musicText ?: acf?.musicText
    /**
     * Zero counts as missing. For example, views 0 and acf views 12 gives 12.
     */
    val viewsCount: Int get() = if (views > 0) views else acf?.views ?: 0
    val likesCount: Int get() = if (likes > 0) likes else acf?.likes ?: 0
    
    // آلبوم
    val albumTracksList: List<AlbumTrack>? get() = acf?.album
    
    // دسته‌بندی
    val categoryName: String get() = categoryNameRaw ?: acf?.categoryName ?: ""
    val categorySlug: String get() = categorySlugRaw ?: acf?.categorySlug ?: ""
    
    // نوع محتوا
    val contentType: ContentType get() = when {
        // Order decides the type, so an item with album tracks and a video is still ALBUM.
        !albumTracksList.isNullOrEmpty() -> ContentType.ALBUM
        !video1080Url.isNullOrBlank() -> ContentType.VIDEO
        !music320Url.isNullOrBlank() || !album128Url.isNullOrBlank() -> ContentType.SONG
        else -> ContentType.PAGE
    }
    
    /**
     * Rendered HTML content is preferred, and lyrics are used only when content or its rendered
     * text is null.
     */
    val fullContent: String? get() = content?.rendered ?: lyrics
}
