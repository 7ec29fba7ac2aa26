/*
 * Makes ArtistsListViewModel findable through Hilt's view-model map. BindsModule, in
 * ViewModelComponent, binds the instance as a ViewModel under a lazy class key. KeyModule, in
 * ActivityRetainedComponent, contributes that same key with the value true to the key set, so the
 * class is known before any instance exists.
 */
package com.garnoro.app.ui.artistslist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArtistsListViewModel_HiltModules {
  /**
   * The constructor is private, so this class only serves as a container for the nested modules.
   */
  private ArtistsListViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ArtistsListViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ArtistsListViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ArtistsListViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean is a marker; only the presence of the class key in the key set matters.
      return true;
    }
  }
}
