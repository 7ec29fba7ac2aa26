/*
 * Adds AllSongsViewModel to Hilt's view model maps through two Dagger contributions keyed by
 * AllSongsViewModel.class. BindsModule, in ViewModelComponent, contributes the injected
 * AllSongsViewModel as a ViewModel under the HiltViewModelMap qualifier. KeyModule, in
 * ActivityRetainedComponent, contributes the same key to the HiltViewModelMap.KeySet map.
 */
package com.garnoro.app.ui.songs;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AllSongsViewModel_HiltModules {
  private AllSongsViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AllSongsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AllSongsViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AllSongsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant true is a marker only; the class key is what this method contributes to the
      // set.
      return true;
    }
  }
}
