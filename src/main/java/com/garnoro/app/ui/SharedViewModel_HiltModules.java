/*
 * Registers SharedViewModel with Hilt's ViewModel lookup through two map entries keyed lazily by
 * its class: a binding from SharedViewModel to ViewModel in the ViewModel component, and a true
 * flag in the activity-retained component that marks the key as present.
 */
package com.garnoro.app.ui;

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
public final class SharedViewModel_HiltModules {
  private SharedViewModel_HiltModules() {}

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(SharedViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SharedViewModel vm);

  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(SharedViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value only marks presence; the meaning lies in the SharedViewModel key, which both
      // modules share.
      return true;
    }

  }
}
