/*
 * Supplies ArtistRepository objects to Dagger by taking a MusicApi from the stored provider and
 * passing it to the constructor through newInstance.
 */
package com.garnoro.app.data.repository;

import com.garnoro.app.data.api.MusicApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArtistRepository_Factory implements Factory<ArtistRepository> {
  private final Provider<MusicApi> apiProvider;

  public ArtistRepository_Factory(Provider<MusicApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ArtistRepository get() {
    // The provider is read on each call, so every get() builds a separate repository.
    return newInstance(apiProvider.get());
  }

  public static ArtistRepository_Factory create(Provider<MusicApi> apiProvider) {
    return new ArtistRepository_Factory(apiProvider);
  }

  public static ArtistRepository newInstance(MusicApi api) {
    return new ArtistRepository(api);
  }
}
