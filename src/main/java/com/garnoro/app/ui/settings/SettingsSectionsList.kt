/*
 * Builds the settings screen body as an object that is itself a composable function of the
 * scaffold's padding, so an instance can be passed straight to a slot that takes PaddingValues.
 * The caller owns every dialog flag and hands each one in as MutableState, so a section that
 * receives a flag can change it and the caller sees the change. invoke lays the sections out in a
 * lazy column and gives each one only the settings, flags and view model it reads.
 */
package com.garnoro.app.ui.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnoro.app.R
import com.garnoro.app.data.preference.Settings
import com.garnoro.app.ui.theme.BastakColors

/** Scaffold content of the settings screen: a column with one item per settings section. **/
internal class SettingsSectionsList(
  private val colors: BastakColors,
  private val settings: Settings,  private val showLanguageDialog: MutableState<Boolean>,
  private val viewModel: SettingsViewModel,  private val showPlaybackQualityDialog: MutableState<Boolean>,
  private val storageSize: String,  private val hasStoragePermission: Boolean,
  private val showDownloadQualityDialog: MutableState<Boolean>,  private val showAutoDownloadDialog: MutableState<Boolean>,  private val context: Context,
  private val showThemeDialog: MutableState<Boolean>,  private val showFontSizeDialog: MutableState<Boolean>,
  private val updateState: State<UpdateState>,  private val showUpdateDialog: MutableState<Boolean>,
  private val showPrivacyDialog: MutableState<Boolean>,  private val shareTitle: String,
) : @Composable (PaddingValues) -> Unit {
  /**
   * Modifier order matters here: the background is drawn before the scaffold padding is applied,
   * so the color also fills the area behind the bars, and the extra 16 dp goes inside that
   * padding.
   */
  @Composable
  override fun invoke(paddingValues: PaddingValues) {
    // Lazy, so only the sections in view are composed.
    LazyColumn(
      modifier = Modifier
        .fillMaxSize()
        .background(colors.background)
        .padding(paddingValues)
        .padding(16.dp),
      verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
      // Sections appear in this item order. Only the About section is wrapped in SettingsSection
      // here.
      item { languageSettingsItem(settings, showLanguageDialog) }
      item { playbackQualitySettingsItem(settings, viewModel, showPlaybackQualityDialog) }
      item {
        SettingsDownloadSection(
          settings, storageSize, hasStoragePermission,
          showDownloadQualityDialog, showAutoDownloadDialog, context, viewModel
        )
      }
      item { SettingsAppearanceSection(settings, showThemeDialog, showFontSizeDialog, viewModel) }
      item { SettingsNotificationsSection(settings, viewModel) }
      item {
        // The About items object is built anew each time this item recomposes, and its Content is
        // then called inside the section.
        SettingsSection(
          title = stringResource(R.string.settings_about)
        ) { SettingsAboutItems(colors, updateState, viewModel, showUpdateDialog, context, showPrivacyDialog, shareTitle).Content() }
      }
    }
  }
}
