/*
 * Renders one tappable row per AutoDownloadMode constant, each with a localized label, and marks
 * the row whose mode equals the current settings value in amber with a check icon. Tapping a row
 * passes that mode to the view model and only then clears the shared dialog flag, which closes the
 * dialog.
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
import com.garnoro.app.data.preference.AutoDownloadMode
import com.garnoro.app.data.preference.Settings
import com.garnoro.app.ui.theme.BastakColors
import com.garnoro.app.ui.theme.amber

@Composable
internal fun SettingsAutoDownloadContent(
    viewModel: SettingsViewModel,
    showAutoDownloadDialog: MutableState<Boolean>,
    settings: Settings?,
    colors: BastakColors
) {
    Column {
        // The rows follow the enum's declaration order, so reordering AutoDownloadMode reorders
        // this list.
        AutoDownloadMode.values().forEach { mode ->
            Row(modifier = Modifier.fillMaxWidth().clickable { viewModel.setAutoDownload(mode); showAutoDownloadDialog.value = false }.padding(vertical = 12.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                // The when covers all three constants with no else branch, so a new mode will not
                // compile until it gets a label here.
                val s = when (mode) { AutoDownloadMode.OFF -> stringResource(R.string.settings_auto_download_off); AutoDownloadMode.WIFI_ONLY -> stringResource(R.string.settings_auto_download_wifi); AutoDownloadMode.ALWAYS -> stringResource(R.string.settings_auto_download_always) }
                // While settings is null, no mode matches, so every label uses onBackground and no
                // row shows a check.
                Text(s, color = if (settings?.autoDownload == mode) amber else colors.onBackground)
                if (settings?.autoDownload == mode) Icon(Icons.Rounded.Check, null, tint = amber)
            }
        }
    }
}
