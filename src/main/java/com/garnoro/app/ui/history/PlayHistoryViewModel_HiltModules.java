package com.garnoro.app.ui.history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlayHistoryViewModel_HiltModules {
  private PlayHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds PlayHistoryViewModel into the ViewModel map under a lazily loaded class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PlayHistoryViewModel.class)
    public abstract ViewModel binds(PlayHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Presence in the key map is what counts. The value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PlayHistoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
