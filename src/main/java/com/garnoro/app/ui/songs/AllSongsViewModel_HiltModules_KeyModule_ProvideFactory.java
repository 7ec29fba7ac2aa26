/*
 * Wraps AllSongsViewModel_HiltModules.KeyModule.provide as a Dagger Factory of Boolean, so get
 * always yields that method's true result.
 */
package com.garnoro.app.ui.songs;

import dagger.internal.Factory;

public final class AllSongsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AllSongsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AllSongsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created once by JVM class initialization, when create first reads it.
   */
  private static final class InstanceHolder {
    private static final AllSongsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AllSongsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
