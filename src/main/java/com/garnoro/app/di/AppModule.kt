/*
 * Hilt module installed in the singleton component, supplying one shared instance of each network,
 * storage and repository type for the whole app. The API services come from objects RetrofitClient
 * already holds, and the database comes from AppDatabase.getInstance. The DAOs are taken from that
 * database, and the repositories are built on the API services. Hilt fills each provider's
 * parameters from the other providers here, so a single MusicApi feeds both song and artist
 * repositories.
 */
package com.garnoro.app.di

import android.content.Context
import com.garnoro.app.data.api.AlbumApiService
import com.garnoro.app.data.api.MusicApi
import com.garnoro.app.data.api.RetrofitClient
import com.garnoro.app.data.database.AppDatabase
import com.garnoro.app.data.database.FavoriteDao
import com.garnoro.app.data.database.PlayHistoryDao
import com.garnoro.app.data.preference.SettingsPreferences
import com.garnoro.app.data.repository.AlbumRepository
import com.garnoro.app.data.repository.ArtistRepository
import com.garnoro.app.data.repository.SongRepository
import com.garnoro.app.utils.DownloadManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Hilt Module برای تزریق وابستگی‌ها
 * 
 * این Module تمام repositories و dependencies را provide می‌کند:
 * - MusicApi
 * - AlbumApiService  
 * - AppDatabase، FavoriteDao، PlayHistoryDao
 * - SongRepository
 * - ArtistRepository
 * - AlbumRepository
 * - DownloadManager، SettingsPreferences
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideMusicApi(): MusicApi {
        // The instance belongs to RetrofitClient; @Singleton only makes Hilt keep handing out this
        // same reference.
        return RetrofitClient.api
    }

    @Provides
    @Singleton
    fun provideAlbumApi(): AlbumApiService {
        return RetrofitClient.albumApi
    }

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase {
        // @ApplicationContext gives the application context, so the database is not bound to any
        // activity.
        return AppDatabase.getInstance(context)
    }

    @Provides
    @Singleton
    fun provideFavoriteDao(database: AppDatabase): FavoriteDao {
        // The database parameter comes from provideAppDatabase, so both DAOs share one database
        // instance.
        return database.favoriteDao()
    }

    @Provides
    @Singleton
    fun providePlayHistoryDao(database: AppDatabase): PlayHistoryDao {
        return database.playHistoryDao()
    }

    @Provides
    @Singleton
    fun provideSongRepository(api: MusicApi): SongRepository {
        // The same MusicApi instance is also passed to ArtistRepository below.
        return SongRepository(api)
    }

    @Provides
    @Singleton
    fun provideArtistRepository(api: MusicApi): ArtistRepository {
        return ArtistRepository(api)
    }

    @Provides
    @Singleton
    fun provideAlbumRepository(albumApi: AlbumApiService): AlbumRepository {
        // Album data goes through AlbumApiService rather than MusicApi.
        return AlbumRepository(albumApi)
    }

    @Provides
    @Singleton
    fun provideDownloadManager(@ApplicationContext context: Context): DownloadManager {
        // Built with the application context, so one instance outlives individual screens.
        return DownloadManager(context)
    }

    @Provides
    @Singleton
    fun provideSettingsPreferences(@ApplicationContext context: Context): SettingsPreferences {
        return SettingsPreferences(context)
    }
}
