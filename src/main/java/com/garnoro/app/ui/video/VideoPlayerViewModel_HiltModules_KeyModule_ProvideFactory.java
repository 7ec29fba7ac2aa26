/*
 * Dagger factory for the KeyModule key-set entry: get delegates to the static module method, and
 * create returns one shared instance.
 */
package com.garnoro.app.ui.video;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VideoPlayerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VideoPlayerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VideoPlayerViewModel_HiltModules.KeyModule.provide();
  }

  // The JVM's class-loading rules create INSTANCE on the first create call, without explicit
  // locking.
  private static final class InstanceHolder {
    private static final VideoPlayerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoPlayerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
