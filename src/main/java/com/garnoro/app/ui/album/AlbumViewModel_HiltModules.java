package com.garnoro.app.ui.album;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Aggregates Dagger modules that add @IntoMap bindings to Hilt's ViewModel map.
 */
public final class AlbumViewModel_HiltModules {
  private AlbumViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Adds AlbumViewModel to the ViewModel map, keyed by class name so the class is not loaded
     * early.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AlbumViewModel.class)
    public abstract ViewModel binds(AlbumViewModel vm);

  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * The returned value is only a marker; the key records AlbumViewModel in the key map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AlbumViewModel.class)
    public static boolean provide() {
      return true;
    }

  }
}
