/*
 * Supplies KeyModule's CommentViewModel marker as a boxed Boolean through one shared instance.
 * get() and provide() both call KeyModule.provide(), so they return true.
 */
package com.garnoro.app.ui.components;

import dagger.internal.Factory;

public final class CommentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class builds the instance on first use by create(), and class initialization
     * guarantees it happens once.
     */
    private static final CommentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
