/*
 * Creates FavoritesViewModel objects that work directly on a FavoriteDao rather than a repository,
 * drawing the DAO from the stored provider on each get(). create() wraps a provider. newInstance()
 * takes a DAO the caller already has and calls the constructor with it.
 */
package com.garnoro.app.ui.favorites;

import com.garnoro.app.data.database.FavoriteDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesViewModel_Factory implements Factory<FavoritesViewModel> {
  private final Provider<FavoriteDao> favoriteDaoProvider;

  public FavoritesViewModel_Factory(Provider<FavoriteDao> favoriteDaoProvider) {
    this.favoriteDaoProvider = favoriteDaoProvider;
  }

  @Override
  public FavoritesViewModel get() {
    // The DAO is requested per view model; whether instances share one DAO depends on how its
    // provider is scoped.
    return newInstance(favoriteDaoProvider.get());
  }

  public static FavoritesViewModel_Factory create(Provider<FavoriteDao> favoriteDaoProvider) {
    return new FavoritesViewModel_Factory(favoriteDaoProvider);
  }

  public static FavoritesViewModel newInstance(FavoriteDao favoriteDao) {
    return new FavoritesViewModel(favoriteDao);
  }
}
