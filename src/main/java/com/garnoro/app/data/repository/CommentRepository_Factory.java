/*
 * Supplies CommentRepository objects to Dagger: get() reads a MusicApi from the stored provider
 * and passes it to the constructor via newInstance.
 */
package com.garnoro.app.data.repository;

import com.garnoro.app.data.api.MusicApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentRepository_Factory implements Factory<CommentRepository> {
  private final Provider<MusicApi> apiProvider;

  public CommentRepository_Factory(Provider<MusicApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CommentRepository get() {
    return newInstance(apiProvider.get());
  }

  public static CommentRepository_Factory create(Provider<MusicApi> apiProvider) {
    return new CommentRepository_Factory(apiProvider);
  }

  /**
   * Static entry point for callers that already hold a MusicApi and need no provider lookup.
   */
  public static CommentRepository newInstance(MusicApi api) {
    return new CommentRepository(api);
  }
}
