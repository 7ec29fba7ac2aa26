/*
 * Adapts PageViewModel_HiltModules.KeyModule.provide into a Dagger Factory of Boolean, so get
 * always returns that method's true result.
 */
package com.garnoro.app.ui.page;

import dagger.internal.Factory;

public final class PageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PageViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM's class initialization builds INSTANCE once, on the first access from create.
   */
  private static final class InstanceHolder {
    private static final PageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
