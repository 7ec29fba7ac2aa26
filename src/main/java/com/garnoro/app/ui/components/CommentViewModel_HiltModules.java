package com.garnoro.app.ui.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Cannot be instantiated. Only its nested modules are used.
 */
public final class CommentViewModel_HiltModules {
  private CommentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Registers CommentViewModel as a ViewModel map entry under a lazily resolved class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CommentViewModel.class)
    public abstract ViewModel binds(CommentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marker entry whose value is always true. Only the presence of the key carries meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CommentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
