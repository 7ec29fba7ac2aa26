/*
 * Declares one entry point that injects dependencies into a given MusicService.
 */
package com.garnoro.app.ui.player;

public interface MusicService_GeneratedInjector {
  void injectMusicService(MusicService musicService);
}
