/*
 * Dialog button with the localized close label; pressing it sets the caller's shared flag to
 * false, so the font size dialog closes.
 */
package com.garnoro.app.ui.settings

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.garnoro.app.R

@Composable
internal fun SettingsFontSizeButtonContent(showFontSizeDialog: MutableState<Boolean>) {
    TextButton(onClick = { showFontSizeDialog.value = false }) { Text(stringResource(R.string.close)) }
}
