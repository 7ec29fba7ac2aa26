/*
 * Registers PageViewModel with Hilt's view model lookup through two Dagger map contributions that
 * share the key PageViewModel.class. The abstract BindsModule lives in ViewModelComponent and maps
 * that key to the injected PageViewModel, seen as a ViewModel. The static KeyModule lives in
 * ActivityRetainedComponent and places the same key in the HiltViewModelMap.KeySet map.
 */
package com.garnoro.app.ui.page;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PageViewModel_HiltModules {
  private PageViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PageViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PageViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PageViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant true carries no information of its own; the entry's class key is what this
      // contribution adds.
      return true;
    }
  }
}
