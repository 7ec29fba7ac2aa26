/*
 * Creates PlayerViewModel instances for Dagger from five providers: a song repository, a download
 * manager, favorite and play-history DAOs, and an Android Context. get resolves each provider in
 * that order and hands the results to newInstance, which calls the PlayerViewModel constructor, so
 * every get produces a new view model. The public constructor and create only store the providers.
 * newInstance lets callers that already hold the dependencies skip them.
 */
package com.garnoro.app.ui.player;

import android.content.Context;

import com.garnoro.app.data.database.FavoriteDao;
import com.garnoro.app.data.database.PlayHistoryDao;
import com.garnoro.app.data.repository.SongRepository;
import com.garnoro.app.utils.DownloadManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  private final Provider<SongRepository> songRepositoryProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<FavoriteDao> favoriteDaoProvider;

  private final Provider<PlayHistoryDao> playHistoryDaoProvider;

  /**
   * The Context comes through a provider like the other dependencies, so the binding decides which
   * Context is supplied, not this class.
   */
  private final Provider<Context> contextProvider;

  public PlayerViewModel_Factory(Provider<SongRepository> songRepositoryProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<FavoriteDao> favoriteDaoProvider,
      Provider<PlayHistoryDao> playHistoryDaoProvider, Provider<Context> contextProvider) {
    this.songRepositoryProvider = songRepositoryProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.favoriteDaoProvider = favoriteDaoProvider;
    this.playHistoryDaoProvider = playHistoryDaoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayerViewModel get() {
    // Java evaluates arguments left to right, so if resolving an earlier provider throws, the
    // later providers are never asked and no view model is built.
    return newInstance(songRepositoryProvider.get(), downloadManagerProvider.get(), favoriteDaoProvider.get(), playHistoryDaoProvider.get(), contextProvider.get());
  }

  public static PlayerViewModel_Factory create(Provider<SongRepository> songRepositoryProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<FavoriteDao> favoriteDaoProvider,
      Provider<PlayHistoryDao> playHistoryDaoProvider, Provider<Context> contextProvider) {
    return new PlayerViewModel_Factory(songRepositoryProvider, downloadManagerProvider, favoriteDaoProvider, playHistoryDaoProvider, contextProvider);
  }

  public static PlayerViewModel newInstance(SongRepository songRepository,
      DownloadManager downloadManager, FavoriteDao favoriteDao, PlayHistoryDao playHistoryDao,
      Context context) {
    return new PlayerViewModel(songRepository, downloadManager, favoriteDao, playHistoryDao, context);
  }
}
