package com.garnoro.app.ui.artist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArtistViewModel_HiltModules {
  private ArtistViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds ArtistViewModel to the ViewModel map under its class key, so the view model can be
     * looked up by class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ArtistViewModel.class)
    public abstract ViewModel binds(ArtistViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only marks ArtistViewModel's key as present. This method always returns true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ArtistViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
