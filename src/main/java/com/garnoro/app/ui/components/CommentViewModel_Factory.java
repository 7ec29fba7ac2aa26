/*
 * Creates CommentViewModel instances from a CommentRepository provider, calling the provider each
 * time get() runs. create() makes a factory from a provider. newInstance() builds the view model
 * straight from a repository, giving get() and direct callers the same construction path.
 */
package com.garnoro.app.ui.components;

import com.garnoro.app.data.repository.CommentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentViewModel_Factory implements Factory<CommentViewModel> {
  private final Provider<CommentRepository> repositoryProvider;

  public CommentViewModel_Factory(Provider<CommentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CommentViewModel get() {
    // Every call fetches a repository, so any sharing between comment view models depends on the
    // provider's scope.
    return newInstance(repositoryProvider.get());
  }

  public static CommentViewModel_Factory create(
      Provider<CommentRepository> repositoryProvider) {
    return new CommentViewModel_Factory(repositoryProvider);
  }

  public static CommentViewModel newInstance(CommentRepository repository) {
    return new CommentViewModel(repository);
  }
}
