/*
 * Supplies PageViewModel instances to Dagger. get pulls one SongRepository from the stored
 * provider and passes it through newInstance to the constructor, so each call yields a new view
 * model. create only wraps a provider, while newInstance serves callers that already have the
 * repository.
 */
package com.garnoro.app.ui.page;

import com.garnoro.app.data.repository.SongRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageViewModel_Factory implements Factory<PageViewModel> {
  private final Provider<SongRepository> repositoryProvider;

  public PageViewModel_Factory(Provider<SongRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PageViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static PageViewModel_Factory create(Provider<SongRepository> repositoryProvider) {
    return new PageViewModel_Factory(repositoryProvider);
  }

  public static PageViewModel newInstance(SongRepository repository) {
    return new PageViewModel(repository);
  }
}
