/*
 * Exposes AppModule's provideAlbumApi as a Dagger factory with no inputs, so one shared factory
 * object, held in InstanceHolder, serves every caller of create().
 */
package com.garnoro.app.di;

import com.garnoro.app.data.api.AlbumApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAlbumApiFactory implements Factory<AlbumApiService> {
  @Override
  public AlbumApiService get() {
    return provideAlbumApi();
  }

  public static AppModule_ProvideAlbumApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AlbumApiService provideAlbumApi() {
    // A null return from the module method raises an exception here instead of being handed on to
    // dependents.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAlbumApi());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideAlbumApiFactory INSTANCE = new AppModule_ProvideAlbumApiFactory();
  }
}
