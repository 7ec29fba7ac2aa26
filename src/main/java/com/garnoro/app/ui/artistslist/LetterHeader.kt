/*
 * Renders a full-width bold section header showing one letter in the amber accent colour, as a
 * lazy-list item.
 */
package com.garnoro.app.ui.artistslist

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnoro.app.ui.theme.amber

internal class LetterHeader(
    private val isRtl: Boolean,
    private val letter: String,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Alignment uses absolute Right or Left from isRtl rather than Start or End, so it follows
        // that flag and not the ambient layout direction. The 8dp top and 4dp bottom padding space
        // the header from the rows around it.
        Text(
            text = letter,
            color = amber,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = if (isRtl) TextAlign.Right else TextAlign.Left,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 4.dp),
        )
    }
}
