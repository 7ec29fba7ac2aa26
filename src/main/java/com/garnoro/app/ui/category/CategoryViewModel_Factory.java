/*
 * Creates CategoryViewModel objects, each backed by a SongRepository taken from the stored
 * provider at the moment get() runs. The static create() wraps a provider in a new factory. The
 * static newInstance() builds the view model from a repository the caller already holds.
 */
package com.garnoro.app.ui.category;

import com.garnoro.app.data.repository.SongRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryViewModel_Factory implements Factory<CategoryViewModel> {
  private final Provider<SongRepository> songRepositoryProvider;

  public CategoryViewModel_Factory(Provider<SongRepository> songRepositoryProvider) {
    this.songRepositoryProvider = songRepositoryProvider;
  }

  @Override
  public CategoryViewModel get() {
    // The provider is queried per call rather than once in the constructor, so each view model
    // gets whatever the provider's scope hands out.
    return newInstance(songRepositoryProvider.get());
  }

  public static CategoryViewModel_Factory create(Provider<SongRepository> songRepositoryProvider) {
    return new CategoryViewModel_Factory(songRepositoryProvider);
  }

  public static CategoryViewModel newInstance(SongRepository songRepository) {
    return new CategoryViewModel(songRepository);
  }
}
