/*
 * Makes PlayHistoryViewModel available through Hilt's view-model lookup. BindsModule, in
 * ViewModelComponent, binds it into a ViewModel map under a lazy class key. KeyModule, in
 * ActivityRetainedComponent, contributes the same key to a key set with the value true. The two
 * modules live in different components yet must agree on the class key.
 */
package com.garnoro.app.ui.history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlayHistoryViewModel_HiltModules {
  /**
   * The outer class is only a container for the modules; its private constructor prevents
   * instances.
   */
  private PlayHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PlayHistoryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PlayHistoryViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PlayHistoryViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // A marker value: the lookup relies on the key being present, not on this boolean.
      return true;
    }
  }
}
