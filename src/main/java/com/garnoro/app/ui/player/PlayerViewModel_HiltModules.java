/*
 * Makes PlayerViewModel available to Hilt's view model creation through two map contributions
 * under the PlayerViewModel.class key. In ViewModelComponent, BindsModule maps that key to the
 * injected PlayerViewModel as a ViewModel. In ActivityRetainedComponent, KeyModule records the key
 * in the HiltViewModelMap.KeySet map with a boolean value.
 */
package com.garnoro.app.ui.player;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlayerViewModel_HiltModules {
  private PlayerViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PlayerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PlayerViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PlayerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of this key matters; the value is always the same true marker.
      return true;
    }
  }
}
