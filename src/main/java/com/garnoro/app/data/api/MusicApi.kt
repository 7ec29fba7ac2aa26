/*
 * Declares the HTTP calls the app makes to a WordPress backend, almost all under wp-json/music/v1
 * and one under wp-json/wp/v2. Retrofit turns each suspend method into a request: Path values fill
 * the braces in the route, Query values become URL parameters, and Body objects are serialized by
 * the configured converter. Routes have no leading slash, so they resolve relative to the base
 * URL, keeping any path segment it has.
 */
package com.garnoro.app.data.api

import com.garnoro.app.data.models.AddCommentRequest
import com.garnoro.app.data.models.AddCommentResponse
import com.garnoro.app.data.models.AlbumTracksResponse
import com.garnoro.app.data.models.CommentLikeResponse
import com.garnoro.app.data.models.CommentsResponse
import com.garnoro.app.data.models.PageContent
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every method returns Response<T>, so an HTTP error status does not throw; callers must check
 * isSuccessful and handle a null body themselves, while network failures still throw.
 */
interface MusicApi {

    // آهنگ‌ها
    @GET("wp-json/music/v1/songs")
    suspend fun getSongs(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<NewSongsResponse>

    /**
     * Uses the same paging parameters and NewSongsResponse shape as getSongs, so one pager can
     * drive either list; page starts at 1.
     */
    @GET("wp-json/music/v1/new-songs")
    suspend fun getNewSongs(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<NewSongsResponse>

    /**
     * songId replaces {id} in the route, so songId 42 requests wp-json/music/v1/songs/42.
     */
    @GET("wp-json/music/v1/songs/{id}")
    suspend fun getSongById(
        @Path("id") songId: Int
    ): Response<SongResponse>

    // جستجو
    @GET("wp-json/music/v1/search")
    suspend fun search(
        @Query("q") query: String,
        @Query("category") category: Int? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<SearchResponse>

    // خواننده‌ها
    @GET("wp-json/music/v1/artists")
    suspend fun getArtists(
        @Query("limit") limit: Int = 1000
    ): Response<ArtistsResponse>

    /**
     * artist is a free-text query value that Retrofit URL-encodes, so names with spaces or
     * non-ASCII letters can be passed as they are.
     */
    @GET("wp-json/music/v1/artist-songs")
    suspend fun getArtistSongs(
        @Query("artist") artist: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<ArtistSongsResponse>

    /**
     * Takes the same artist string as getArtistSongs, with no paging.
     */
    @GET("wp-json/music/v1/artist-stats")
    suspend fun getArtistStats(
        @Query("artist") artist: String
    ): Response<ArtistStatsResponse>

    // آلبوم‌ها
    @GET("wp-json/music/v1/albums")
    suspend fun getAlbums(): Response<AlbumsResponse>

    @GET("wp-json/music/v1/albums/{id}")
    suspend fun getAlbum(
        @Path("id") albumId: Int
    ): Response<AlbumResponse>

    /**
     * Decodes into AlbumTracksResponse from the models package, unlike most response types here.
     */
    @GET("wp-json/music/v1/albums/{id}/tracks")
    suspend fun getAlbumTracks(
        @Path("id") albumId: Int
    ): Response<AlbumTracksResponse>

    // دسته‌بندی‌ها
    @GET("wp-json/music/v1/categories")
    suspend fun getCategories(): Response<CategoriesResponse>

    /**
     * category is required here, while search treats it as optional and drops the parameter when
     * it is null.
     */
    @GET("wp-json/music/v1/category-songs")
    suspend fun getCategorySongs(
        @Query("category") category: Int,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<CategorySongsResponse>

    // تنظیمات
    @GET("wp-json/music/v1/settings")
    suspend fun getSettings(): Response<SettingsResponse>

    // Slider
    @GET("wp-json/music/v1/slider")
    suspend fun getSliderPosts(
        @Query("limit") limit: Int = 5
    ): Response<SliderPostsResponse>

    // WordPress Posts
    @GET("wp-json/wp/v2/posts/{id}")
    suspend fun getPostById(
        @Path("id") postId: Int
    ): Response<PageContent>

    // لایک و دانلود
    @POST("wp-json/music/v1/track-like")
    suspend fun trackLike(
        @Body request: TrackLikeRequest
    ): Response<TrackResponse>

    /**
     * Uses TrackRequest, while trackLike takes TrackLikeRequest; both decode into TrackResponse.
     */
    @POST("wp-json/music/v1/track-download")
    suspend fun trackDownload(
        @Body request: TrackRequest
    ): Response<TrackResponse>

    // به‌روزرسانی‌ها
    @GET("wp-json/music/v1/check-update")
    suspend fun checkUpdate(
        @Query("version") version: String
    ): Response<UpdateCheckResponse>

    /**
     * Sends the same version query as checkUpdate, but to a separate endpoint.
     */
    @GET("wp-json/music/v1/update-info")
    suspend fun getUpdateInfo(
        @Query("version") version: String
    ): Response<UpdateInfoResponse>

    // کامنت‌ها
    @POST("wp-json/music/v1/comments")
    suspend fun addComment(
        @Body request: AddCommentRequest
    ): Response<AddCommentResponse>

    /**
     * Comments are paged per post; post_id fills the path.
     */
    @GET("wp-json/music/v1/comments/{post_id}")
    suspend fun getComments(
        @Path("post_id") postId: Int,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<CommentsResponse>

    /**
     * A POST with no body: only the comment id in the path identifies which comment is liked.
     */
    @POST("wp-json/music/v1/comments/{comment_id}/like")
    suspend fun likeComment(
        @Path("comment_id") commentId: Int
    ): Response<CommentLikeResponse>

    // متن آهنگ
    @GET("wp-json/music/v1/lyrics/{id}")
    suspend fun getLyrics(
        @Path("id") songId: Int
    ): Response<LyricsResponse>
}
