/*
 * Hooks CommentViewModel into Hilt's view-model lookup. BindsModule, in ViewModelComponent, binds
 * the instance into a ViewModel map keyed lazily by class. KeyModule, in
 * ActivityRetainedComponent, places the same class key into a key set with the value true.
 * Renaming the view model class must update the key in both modules together.
 */
package com.garnoro.app.ui.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CommentViewModel_HiltModules {
  /**
   * Private constructor: the outer class is a namespace for the two modules and is never created.
   */
  private CommentViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CommentViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CommentViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CommentViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value only marks the key as present; the lookup does not read it.
      return true;
    }
  }
}
