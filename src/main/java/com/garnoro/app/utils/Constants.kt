/*
 * Holds the app's server address, the relative paths of its server endpoints and the key names for
 * its stored preferences, all as compile-time string constants.
 */
package com.garnoro.app.utils

object Constants {
    /**
     * Ends in a slash, and every endpoint below has no leading slash, so joining the base address
     * with an endpoint gives exactly one separator.
     */
    const val BASE_URL = "https://api.example/"
    
    // API Endpoints
    const val ENDPOINT_SLIDER = "wp-json/music/v1/slider"
    const val ENDPOINT_NEW_SONGS = "wp-json/music/v1/new-songs"
    const val ENDPOINT_ALBUMS = "wp-json/music/v1/albums"
    const val ENDPOINT_ARTISTS = "wp-json/music/v1/artists"
    const val ENDPOINT_SEARCH = "wp-json/music/v1/search"
    const val ENDPOINT_ARTIST_SONGS = "wp-json/music/v1/artist-songs"
    const val ENDPOINT_CATEGORY_SONGS = "wp-json/music/v1/category-songs"
    const val ENDPOINT_LYRICS = "wp-json/music/v1/lyrics"
    const val ENDPOINT_SETTINGS = "wp-json/music/v1/settings"
    const val ENDPOINT_TRACK_DOWNLOAD = "wp-json/music/v1/track-download"
    const val ENDPOINT_ARTIST_STATS = "wp-json/music/v1/artist-stats"
    const val ENDPOINT_COMMENTS = "wp-json/music/v1/comments"
    const val ENDPOINT_TRACK_LIKE = "wp-json/music/v1/track-like"
    const val ENDPOINT_CATEGORIES = "wp-json/music/v1/categories"
    const val ENDPOINT_SONGS = "wp-json/music/v1/songs"
    const val ENDPOINT_CHECK_UPDATE = "wp-json/music/v1/check-update"
    const val ENDPOINT_UPDATE_INFO = "wp-json/music/v1/update-info"
    /**
     * This is the only path that uses the wp/v2 namespace; all the other endpoints share the
     * music/v1 prefix.
     */
    const val ENDPOINT_POSTS = "wp-json/wp/v2/posts"
    /**
     * The literal {id} segment is a placeholder that must be replaced with an album id before this
     * path can be requested.
     */
    const val ENDPOINT_ALBUM_TRACKS = "wp-json/music/v1/albums/{id}/tracks"
    
    // Preference keys
    const val PREF_THEME_MODE = "theme_mode"
    /**
     * These are only key names; nothing here sets their default values.
     */
    const val PREF_PLAYBACK_QUALITY = "playback_quality"
    const val PREF_DOWNLOAD_QUALITY = "download_quality"
    const val PREF_SHOW_LYRICS = "show_lyrics"
    const val PREF_AUTO_PLAY_NEXT = "auto_play_next"
}
