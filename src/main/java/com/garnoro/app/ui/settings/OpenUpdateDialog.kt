/*
 * Sets the passed flag to true, which requests the update dialog.
 */
package com.garnoro.app.ui.settings

import androidx.compose.runtime.MutableState

internal suspend fun openUpdateDialog(showUpdateDialog: MutableState<Boolean>) {
    showUpdateDialog.value = true
}
