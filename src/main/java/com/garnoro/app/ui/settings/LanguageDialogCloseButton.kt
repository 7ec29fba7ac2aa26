/*
 * Acts as a composable function value that renders a text button; clicking it sets the shared
 * visibility state to false, hiding the language dialog.
 */
package com.garnoro.app.ui.settings

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Text button that closes the language dialog. **/
internal class LanguageDialogCloseButton(private val showLanguageDialog: MutableState<Boolean>,) : @Composable (() -> Unit) {
  @Composable
  override fun invoke() {
    // remember keeps one click lambda across recompositions, so the button is not handed a new
    // handler each time.
    TextButton(onClick = remember { { showLanguageDialog.value = false } }, content = closeButtonLabel())
  }
}
