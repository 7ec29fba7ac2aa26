/*
 * Supplies AlbumViewModel objects to Dagger: get() reads an AlbumRepository and a DownloadManager
 * from the two held providers and passes both to the constructor through newInstance.
 */
package com.garnoro.app.ui.album;

import com.garnoro.app.data.repository.AlbumRepository;
import com.garnoro.app.utils.DownloadManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlbumViewModel_Factory implements Factory<AlbumViewModel> {
  private final Provider<AlbumRepository> repositoryProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  public AlbumViewModel_Factory(Provider<AlbumRepository> repositoryProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.downloadManagerProvider = downloadManagerProvider;
  }

  @Override
  public AlbumViewModel get() {
    // Both providers are read on every call, left to right, so each get() builds a fresh view
    // model.
    return newInstance(repositoryProvider.get(), downloadManagerProvider.get());
  }

  public static AlbumViewModel_Factory create(Provider<AlbumRepository> repositoryProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    return new AlbumViewModel_Factory(repositoryProvider, downloadManagerProvider);
  }

  /**
   * Usable directly when both dependencies are already at hand.
   */
  public static AlbumViewModel newInstance(AlbumRepository repository,
      DownloadManager downloadManager) {
    return new AlbumViewModel(repository, downloadManager);
  }
}
