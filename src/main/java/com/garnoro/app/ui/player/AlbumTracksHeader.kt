/*
 * Draws the bold 18sp album-tracks heading as a lazy-list item. Its text comes from a string
 * resource and its colour from the theme colours passed in.
 */
package com.garnoro.app.ui.player

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnoro.app.R
import com.garnoro.app.ui.theme.BastakColors

@Composable
fun LazyItemScope.AlbumTracksHeader(colors: BastakColors) {
    // Only vertical padding is applied, so the heading lines up with the list's own horizontal
    // edges.
    Text(
        text = stringResource(R.string.player_album_tracks),
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 4.dp),
        color = colors.onBackground,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}
