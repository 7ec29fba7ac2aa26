/*
 * Builds HomeViewModel instances for Dagger by taking one song, one artist and one album
 * repository from their stored providers and passing them to the HomeViewModel constructor. The
 * public constructor and create do nothing but keep the three providers. newInstance is the static
 * path for callers that already hold resolved repositories. Whether repeated get calls receive
 * shared or fresh repositories depends on how those providers are bound.
 */
package com.garnoro.app.ui.home;

import com.garnoro.app.data.repository.AlbumRepository;
import com.garnoro.app.data.repository.ArtistRepository;
import com.garnoro.app.data.repository.SongRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<SongRepository> songRepositoryProvider;

  private final Provider<ArtistRepository> artistRepositoryProvider;

  private final Provider<AlbumRepository> albumRepositoryProvider;

  public HomeViewModel_Factory(Provider<SongRepository> songRepositoryProvider,
      Provider<ArtistRepository> artistRepositoryProvider,
      Provider<AlbumRepository> albumRepositoryProvider) {
    this.songRepositoryProvider = songRepositoryProvider;
    this.artistRepositoryProvider = artistRepositoryProvider;
    this.albumRepositoryProvider = albumRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // The providers are read left to right in constructor order: song, artist, album. Because
    // newInstance always calls new, every get returns a distinct HomeViewModel.
    return newInstance(songRepositoryProvider.get(), artistRepositoryProvider.get(), albumRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<SongRepository> songRepositoryProvider,
      Provider<ArtistRepository> artistRepositoryProvider,
      Provider<AlbumRepository> albumRepositoryProvider) {
    return new HomeViewModel_Factory(songRepositoryProvider, artistRepositoryProvider, albumRepositoryProvider);
  }

  public static HomeViewModel newInstance(SongRepository songRepository,
      ArtistRepository artistRepository, AlbumRepository albumRepository) {
    return new HomeViewModel(songRepository, artistRepository, albumRepository);
  }
}
