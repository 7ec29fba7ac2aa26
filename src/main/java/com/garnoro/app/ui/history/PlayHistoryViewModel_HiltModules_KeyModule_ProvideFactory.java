/*
 * Provides KeyModule's PlayHistoryViewModel marker as a boxed Boolean from one shared factory
 * instance. get() and provide() both forward to KeyModule.provide(), so they yield true.
 */
package com.garnoro.app.ui.history;

import dagger.internal.Factory;

public final class PlayHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PlayHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PlayHistoryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The instance sits in a nested holder, so it is created lazily when create() first reads it,
     * and JVM class initialization ensures this happens once.
     */
    private static final PlayHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlayHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
