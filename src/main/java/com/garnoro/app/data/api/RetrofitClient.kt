/*
 * Builds one shared Retrofit setup for the app's HTTP API, with OkHttp for transport and Moshi for
 * JSON. Every request passes through a logging interceptor and 30-second connect, read and write
 * timeouts. The two service interfaces are created from the same Retrofit instance on first use,
 * so they share one client and one base URL.
 */
package com.garnoro.app.data.api

import com.garnoro.app.utils.Constants
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object RetrofitClient {
    
    // Moshi with Kotlin reflection support
    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    
    // HTTP logging interceptor
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        // BODY logs headers and full request and response bodies for every call.
        level = HttpLoggingInterceptor.Level.BODY
    }
    
    // OkHttpClient with timeouts
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
    
    /**
     * The base URL is read once, when the object initializes. The garnoro.api.baseUrl system
     * property wins over Constants.BASE_URL, and Retrofit rejects a base URL that doesn't end in a
     * slash.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("garnoro.api.baseUrl") ?: Constants.BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
    
    // Lazy initialization of API service
    val api: MusicApi by lazy {
        // Created on first access only. Kotlin's default lazy is synchronized, so concurrent
        // callers get the same instance.
        retrofit.create(MusicApi::class.java)
    }
    
    // Lazy initialization of Album API service
    val albumApi: AlbumApiService by lazy {
        retrofit.create(AlbumApiService::class.java)
    }
}
