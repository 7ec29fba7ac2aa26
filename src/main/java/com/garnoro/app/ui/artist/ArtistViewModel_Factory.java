/*
 * Builds ArtistViewModel instances for dependency injection by pulling one SongRepository and one
 * ArtistRepository from the stored providers on each get() call. create() wraps the two providers
 * in a new factory. newInstance() skips the providers and takes ready repositories, so both paths
 * reach the same constructor call.
 */
package com.garnoro.app.ui.artist;

import com.garnoro.app.data.repository.ArtistRepository;
import com.garnoro.app.data.repository.SongRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArtistViewModel_Factory implements Factory<ArtistViewModel> {
  private final Provider<SongRepository> songRepositoryProvider;

  private final Provider<ArtistRepository> artistRepositoryProvider;

  public ArtistViewModel_Factory(Provider<SongRepository> songRepositoryProvider,
      Provider<ArtistRepository> artistRepositoryProvider) {
    this.songRepositoryProvider = songRepositoryProvider;
    this.artistRepositoryProvider = artistRepositoryProvider;
  }

  @Override
  public ArtistViewModel get() {
    // Both providers are asked again on every call, so whether repositories are shared between
    // view models depends on how the providers are scoped. The song repository is passed first to
    // match the constructor's parameter order.
    return newInstance(songRepositoryProvider.get(), artistRepositoryProvider.get());
  }

  public static ArtistViewModel_Factory create(
      Provider<SongRepository> songRepositoryProvider,
      Provider<ArtistRepository> artistRepositoryProvider) {
    return new ArtistViewModel_Factory(songRepositoryProvider, artistRepositoryProvider);
  }

  public static ArtistViewModel newInstance(SongRepository songRepository,
      ArtistRepository artistRepository) {
    return new ArtistViewModel(songRepository, artistRepository);
  }
}
