/*
 * Supplies AlbumRepository objects to Dagger: get() asks the held provider for an AlbumApiService
 * and hands it to newInstance, which calls the constructor.
 */
package com.garnoro.app.data.repository;

import com.garnoro.app.data.api.AlbumApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlbumRepository_Factory implements Factory<AlbumRepository> {
  private final Provider<AlbumApiService> apiServiceProvider;

  public AlbumRepository_Factory(Provider<AlbumApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AlbumRepository get() {
    // The provider is resolved again on each call and a new repository is built, since this class
    // keeps no instance of its own.
    return newInstance(apiServiceProvider.get());
  }

  public static AlbumRepository_Factory create(Provider<AlbumApiService> apiServiceProvider) {
    return new AlbumRepository_Factory(apiServiceProvider);
  }

  public static AlbumRepository newInstance(AlbumApiService apiService) {
    return new AlbumRepository(apiService);
  }
}
