/*
 * Registers AlbumViewModel with Hilt's ViewModel lookup using two entries keyed lazily by its
 * class: BindsModule maps the key to the AlbumViewModel instance in the ViewModel component, and
 * KeyModule puts a true flag under the same key in the activity-retained component.
 */
package com.garnoro.app.ui.album;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Aggregates Dagger modules that add @IntoMap bindings to Hilt's ViewModel map.
 */
public final class AlbumViewModel_HiltModules {
  private AlbumViewModel_HiltModules() {}

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(AlbumViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AlbumViewModel vm);

  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(AlbumViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value only marks the key as present; both modules use the same AlbumViewModel key.
      return true;
    }

  }
}
