/*
 * Exposes AppModule's provideAlbumRepository as a Dagger factory: get() pulls an AlbumApiService
 * from the held provider, passes it to the module method on AppModule.INSTANCE, and rejects a null
 * result before returning. Unlike AlbumRepository_Factory, construction goes through the module
 * rather than the constructor.
 */
package com.garnoro.app.di;

import com.garnoro.app.data.api.AlbumApiService;
import com.garnoro.app.data.repository.AlbumRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAlbumRepositoryFactory implements Factory<AlbumRepository> {
  private final Provider<AlbumApiService> albumApiProvider;

  public AppModule_ProvideAlbumRepositoryFactory(Provider<AlbumApiService> albumApiProvider) {
    this.albumApiProvider = albumApiProvider;
  }

  @Override
  public AlbumRepository get() {
    return provideAlbumRepository(albumApiProvider.get());
  }

  public static AppModule_ProvideAlbumRepositoryFactory create(
      Provider<AlbumApiService> albumApiProvider) {
    // Only the provider is stored; nothing is fetched yet.
    return new AppModule_ProvideAlbumRepositoryFactory(albumApiProvider);
  }

  public static AlbumRepository provideAlbumRepository(AlbumApiService albumApi) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAlbumRepository(albumApi));
  }
}
