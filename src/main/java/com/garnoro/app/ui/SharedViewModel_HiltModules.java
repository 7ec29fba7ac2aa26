package com.garnoro.app.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Aggregates Dagger modules that add @IntoMap bindings to Hilt's ViewModel map.
 */
public final class SharedViewModel_HiltModules {
  private SharedViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Adds SharedViewModel to the ViewModel map; LazyClassKey keys by class name, so the class is
     * not loaded when the map is built.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SharedViewModel.class)
    public abstract ViewModel binds(SharedViewModel vm);

  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Only the key matters here; the true value just marks SharedViewModel as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SharedViewModel.class)
    public static boolean provide() {
      return true;
    }

  }
}
