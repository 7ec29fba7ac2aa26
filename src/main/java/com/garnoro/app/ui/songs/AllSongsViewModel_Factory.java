/*
 * Provides AllSongsViewModel instances to Dagger. get resolves one SongRepository from the stored
 * provider and passes it to newInstance, which calls the constructor, so every get builds a new
 * view model. create only wraps a provider, and newInstance accepts a repository that has already
 * been resolved.
 */
package com.garnoro.app.ui.songs;

import com.garnoro.app.data.repository.SongRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AllSongsViewModel_Factory implements Factory<AllSongsViewModel> {
  private final Provider<SongRepository> songRepositoryProvider;

  public AllSongsViewModel_Factory(Provider<SongRepository> songRepositoryProvider) {
    this.songRepositoryProvider = songRepositoryProvider;
  }

  @Override
  public AllSongsViewModel get() {
    return newInstance(songRepositoryProvider.get());
  }

  public static AllSongsViewModel_Factory create(Provider<SongRepository> songRepositoryProvider) {
    return new AllSongsViewModel_Factory(songRepositoryProvider);
  }

  public static AllSongsViewModel newInstance(SongRepository songRepository) {
    return new AllSongsViewModel(songRepository);
  }
}
