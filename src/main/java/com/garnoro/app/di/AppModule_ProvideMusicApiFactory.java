/*
 * Exposes AppModule's provideMusicApi as a Dagger factory that needs no inputs; create() hands
 * back one lazily built instance held in InstanceHolder.
 */
package com.garnoro.app.di;

import com.garnoro.app.data.api.MusicApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideMusicApiFactory implements Factory<MusicApi> {
  @Override
  public MusicApi get() {
    return provideMusicApi();
  }

  public static AppModule_ProvideMusicApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MusicApi provideMusicApi() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMusicApi());
  }

  private static final class InstanceHolder {
    /**
     * The holder class defers building the factory until create() first touches it.
     */
    private static final AppModule_ProvideMusicApiFactory INSTANCE = new AppModule_ProvideMusicApiFactory();
  }
}
