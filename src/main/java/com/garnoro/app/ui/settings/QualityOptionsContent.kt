/*
 * Renders the download-quality choices as a vertical list of tappable rows for a settings dialog.
 * Tapping a row asks SettingsViewModel to store that quality and then clears the shared flag so
 * the caller hides the dialog. The row matching settings.downloadQuality is drawn in Amber with a
 * check icon.
 */
package com.garnoro.app.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garnoro.app.R
import com.garnoro.app.data.preference.Quality
import com.garnoro.app.data.preference.Settings
import com.garnoro.app.ui.theme.Amber
import com.garnoro.app.ui.theme.BastakColors

// Lists every download quality; picking one saves it and closes the dialog.
@Composable
internal fun QualityOptionsContent(
    viewModel: SettingsViewModel,
    showDownloadQualityDialog: MutableState<Boolean>,
    settings: Settings?,
    colors: BastakColors,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Rows appear in enum declaration order, and the when below covers LOW, MEDIUM and HIGH
        // exhaustively, so adding a Quality constant requires a new label branch.
        Quality.values().forEach { quality ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The save is requested before the flag is cleared, both inside the same
                        // click handler.
                        viewModel.setDownloadQuality(quality)
                        showDownloadQualityDialog.value = false
                    }
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                val qualityLabel = when (quality) {
                    Quality.LOW -> stringResource(R.string.settings_quality_low)
                    Quality.MEDIUM -> stringResource(R.string.settings_quality_medium)
                    Quality.HIGH -> stringResource(R.string.settings_quality_high)
                }
                Text(
                    text = qualityLabel,
                    color = if (settings?.downloadQuality == quality) Amber else colors.onBackground
                )
                // With null settings the safe call yields null, which matches no quality, so no
                // row is marked; with MEDIUM stored, only the MEDIUM row is amber and checked.
                if (settings?.downloadQuality == quality) {
                    // The null content description leaves the icon without spoken text; the label
                    // beside it names the option.
                    Icon(Icons.Rounded.Check, null, tint = Amber)
                }
            }
        }
    }
}
