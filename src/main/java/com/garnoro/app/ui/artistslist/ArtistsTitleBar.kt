/*
 * Draws the artists-screen title in bold across the full width, coloured from the theme and
 * aligned by the isRtl flag.
 */
package com.garnoro.app.ui.artistslist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.garnoro.app.R
import com.garnoro.app.ui.theme.BastakColors

internal class ArtistsTitleBar(
    private val colors: BastakColors,
    private val isRtl: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The title hugs the right edge in RTL and the left edge otherwise.
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Because the Text fills the whole Box width, its textAlign sets where the words sit,
            // not the Box's TopStart alignment. Right and Left are absolute, so only isRtl picks
            // the side.
            Text(
                stringResource(R.string.artists_title),
                color = colors.onBackground,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = if (isRtl) TextAlign.Right else TextAlign.Left,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
