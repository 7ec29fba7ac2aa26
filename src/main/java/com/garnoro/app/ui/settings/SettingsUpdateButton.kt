/*
 * Renders an amber button that starts the update download and closes the update dialog.
 */
package com.garnoro.app.ui.settings

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.garnoro.app.R
import com.garnoro.app.ui.theme.amber

@Composable
internal fun SettingsUpdateButton(viewModel: SettingsViewModel, showUpdateDialog: MutableState<Boolean>) {
    // The flag is cleared after downloadUpdate is called, so a single tap both requests the
    // download and hides the dialog.
    Button(onClick = { viewModel.downloadUpdate(); showUpdateDialog.value = false }, colors = ButtonDefaults.buttonColors(containerColor = amber)) {
        Text(text = stringResource(R.string.settings_update_download))
    }
}
