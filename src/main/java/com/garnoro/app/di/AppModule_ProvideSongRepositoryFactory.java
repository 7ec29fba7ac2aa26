/*
 * Exposes AppModule's provideSongRepository as a Dagger factory: each get() reads a MusicApi from
 * the held provider and passes it to the module method.
 */
package com.garnoro.app.di;

import com.garnoro.app.data.api.MusicApi;
import com.garnoro.app.data.repository.SongRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSongRepositoryFactory implements Factory<SongRepository> {
  private final Provider<MusicApi> apiProvider;

  public AppModule_ProvideSongRepositoryFactory(Provider<MusicApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SongRepository get() {
    return provideSongRepository(apiProvider.get());
  }

  public static AppModule_ProvideSongRepositoryFactory create(Provider<MusicApi> apiProvider) {
    return new AppModule_ProvideSongRepositoryFactory(apiProvider);
  }

  public static SongRepository provideSongRepository(MusicApi api) {
    // The module method's result is checked for null here, so an absent repository throws at
    // creation instead of reaching dependents.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSongRepository(api));
  }
}
