/*
 * Builds PlayHistoryViewModel instances backed by a PlayHistoryDao, which get() pulls from the
 * stored provider each time it runs. create() produces a factory from a provider. newInstance()
 * constructs the view model from a DAO supplied directly, and get() also uses it.
 */
package com.garnoro.app.ui.history;

import com.garnoro.app.data.database.PlayHistoryDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayHistoryViewModel_Factory implements Factory<PlayHistoryViewModel> {
  private final Provider<PlayHistoryDao> historyDaoProvider;

  public PlayHistoryViewModel_Factory(Provider<PlayHistoryDao> historyDaoProvider) {
    this.historyDaoProvider = historyDaoProvider;
  }

  @Override
  public PlayHistoryViewModel get() {
    // The provider is called on each get() and not cached here, so DAO sharing follows the
    // provider's own scoping.
    return newInstance(historyDaoProvider.get());
  }

  public static PlayHistoryViewModel_Factory create(Provider<PlayHistoryDao> historyDaoProvider) {
    return new PlayHistoryViewModel_Factory(historyDaoProvider);
  }

  public static PlayHistoryViewModel newInstance(PlayHistoryDao historyDao) {
    return new PlayHistoryViewModel(historyDao);
  }
}
