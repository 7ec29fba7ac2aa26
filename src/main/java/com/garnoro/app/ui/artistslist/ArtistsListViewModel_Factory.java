/*
 * Produces ArtistsListViewModel objects from a single ArtistRepository provider, which get() asks
 * once for each view model it creates. create() builds a factory around a provider, and
 * newInstance() calls the constructor directly with a repository already in hand.
 */
package com.garnoro.app.ui.artistslist;

import com.garnoro.app.data.repository.ArtistRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArtistsListViewModel_Factory implements Factory<ArtistsListViewModel> {
  private final Provider<ArtistRepository> repositoryProvider;

  public ArtistsListViewModel_Factory(Provider<ArtistRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ArtistsListViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static ArtistsListViewModel_Factory create(
      Provider<ArtistRepository> repositoryProvider) {
    return new ArtistsListViewModel_Factory(repositoryProvider);
  }

  /**
   * get() and outside callers both go through this one constructor call, so a change to the
   * constructor's parameters only needs matching here.
   */
  public static ArtistsListViewModel newInstance(ArtistRepository repository) {
    return new ArtistsListViewModel(repository);
  }
}
