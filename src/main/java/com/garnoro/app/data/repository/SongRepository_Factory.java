/*
 * Supplies SongRepository objects to Dagger by reading a MusicApi from the stored provider and
 * building the repository through newInstance.
 */
package com.garnoro.app.data.repository;

import com.garnoro.app.data.api.MusicApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SongRepository_Factory implements Factory<SongRepository> {
  private final Provider<MusicApi> apiProvider;

  public SongRepository_Factory(Provider<MusicApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SongRepository get() {
    return newInstance(apiProvider.get());
  }

  /**
   * create only wraps the provider; no MusicApi is fetched until get() runs.
   */
  public static SongRepository_Factory create(Provider<MusicApi> apiProvider) {
    return new SongRepository_Factory(apiProvider);
  }

  public static SongRepository newInstance(MusicApi api) {
    return new SongRepository(api);
  }
}
