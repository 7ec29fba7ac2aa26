/*
 * Closes the auto-download dialog by setting the shared visibility flag to false when the user
 * taps the OK-labelled text button.
 */
package com.garnoro.app.ui.settings

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.garnoro.app.R

// Dismiss button of the auto-download dialog.
@Composable
internal fun AutoDownloadDismissButton(
    showAutoDownloadDialog: MutableState<Boolean>,
) {
    // The click lambda is remembered so the same instance is reused across recompositions; whoever
    // reads this state hides the dialog once it flips to false.
    TextButton(onClick = remember { { showAutoDownloadDialog.value = false } }) {
        Text(stringResource(R.string.dialog_ok))
    }
}
