/*
 * Exposes AppModule's providePlayHistoryDao as a Dagger factory: each get() takes an AppDatabase
 * from the held provider and passes it to the module method, which returns the DAO.
 */
package com.garnoro.app.di;

import com.garnoro.app.data.database.AppDatabase;
import com.garnoro.app.data.database.PlayHistoryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePlayHistoryDaoFactory implements Factory<PlayHistoryDao> {
  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvidePlayHistoryDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PlayHistoryDao get() {
    return providePlayHistoryDao(databaseProvider.get());
  }

  public static AppModule_ProvidePlayHistoryDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvidePlayHistoryDaoFactory(databaseProvider);
  }

  public static PlayHistoryDao providePlayHistoryDao(AppDatabase database) {
    // The module's result is checked for null before it is returned, so a null DAO fails here
    // instead of reaching the code that uses it.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePlayHistoryDao(database));
  }
}
