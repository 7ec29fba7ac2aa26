/*
 * Exposes AppModule's provideArtistRepository as a Dagger factory: each get() fetches a MusicApi
 * from the held provider and passes it to the module method, whose result must be non-null.
 */
package com.garnoro.app.di;

import com.garnoro.app.data.api.MusicApi;
import com.garnoro.app.data.repository.ArtistRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideArtistRepositoryFactory implements Factory<ArtistRepository> {
  private final Provider<MusicApi> apiProvider;

  public AppModule_ProvideArtistRepositoryFactory(Provider<MusicApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ArtistRepository get() {
    return provideArtistRepository(apiProvider.get());
  }

  public static AppModule_ProvideArtistRepositoryFactory create(Provider<MusicApi> apiProvider) {
    return new AppModule_ProvideArtistRepositoryFactory(apiProvider);
  }

  public static ArtistRepository provideArtistRepository(MusicApi api) {
    // A null from the module method raises an exception here, so dependents never receive a
    // missing repository.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideArtistRepository(api));
  }
}
