/*
 * Supplies KeyModule's marker for ArtistsListViewModel as a boxed Boolean through one shared
 * factory instance. get() and provide() both delegate to KeyModule.provide(), so they return true.
 */
package com.garnoro.app.ui.artistslist;

import dagger.internal.Factory;

public final class ArtistsListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArtistsListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArtistsListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class creates the instance lazily, the first time create() touches it, and JVM
     * class initialization makes that creation happen once.
     */
    private static final ArtistsListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArtistsListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
