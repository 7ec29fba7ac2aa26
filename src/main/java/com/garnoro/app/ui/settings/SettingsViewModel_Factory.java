/*
 * Builds SettingsViewModel instances for Dagger from four providers: settings preferences, a song
 * repository, the music API and an Android Context. On each get it resolves them in that order and
 * passes them to newInstance, which always constructs a fresh SettingsViewModel. create and the
 * public constructor only keep the providers. newInstance serves code that already has the four
 * dependencies.
 */
package com.garnoro.app.ui.settings;

import android.content.Context;

import com.garnoro.app.data.api.MusicApi;
import com.garnoro.app.data.preference.SettingsPreferences;
import com.garnoro.app.data.repository.SongRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<SettingsPreferences> preferencesProvider;

  private final Provider<SongRepository> repositoryProvider;

  private final Provider<MusicApi> apiProvider;

  private final Provider<Context> contextProvider;

  public SettingsViewModel_Factory(Provider<SettingsPreferences> preferencesProvider,
      Provider<SongRepository> repositoryProvider, Provider<MusicApi> apiProvider,
      Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.repositoryProvider = repositoryProvider;
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Argument order must match newInstance's parameters: preferences, repository, api, context.
    // Because the parameter types differ, a misordered call would not compile.
    return newInstance(preferencesProvider.get(), repositoryProvider.get(), apiProvider.get(), contextProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<SettingsPreferences> preferencesProvider,
      Provider<SongRepository> repositoryProvider, Provider<MusicApi> apiProvider,
      Provider<Context> contextProvider) {
    return new SettingsViewModel_Factory(preferencesProvider, repositoryProvider, apiProvider, contextProvider);
  }

  public static SettingsViewModel newInstance(SettingsPreferences preferences,
      SongRepository repository, MusicApi api, Context context) {
    return new SettingsViewModel(preferences, repository, api, context);
  }
}
