package com.garnoro.app.ui.songs;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AllSongsViewModel_HiltModules {
  private AllSongsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Registers AllSongsViewModel in the ViewModel map so a lookup by its class returns it.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AllSongsViewModel.class)
    public abstract ViewModel binds(AllSongsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Declares AllSongsViewModel in the key set. The returned true is constant and only the key
     * matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AllSongsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
