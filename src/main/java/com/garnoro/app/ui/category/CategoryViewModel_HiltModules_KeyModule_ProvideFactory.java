/*
 * Exposes KeyModule's CategoryViewModel marker as a boxed Boolean from one shared factory. get()
 * and the static provide() both forward to KeyModule.provide(), which returns true.
 */
package com.garnoro.app.ui.category;

import dagger.internal.Factory;

public final class CategoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CategoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CategoryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Nesting the instance in a holder class delays its creation until create() first runs, and
     * the JVM does that initialization once.
     */
    private static final CategoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CategoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
