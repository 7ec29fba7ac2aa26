/*
 * Building blocks of the album screen, themed with BastakColors: a one-line title, a back button,
 * a header with cover and details, the track list heading and an empty-list message. Each takes
 * its colors as a parameter rather than reading them from the composition, and the header shows
 * only what the given Album holds.
 */
package com.garnoro.app.ui.album

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.garnoro.app.R
import com.garnoro.app.data.models.Album
import com.garnoro.app.ui.artistslist.BackButton
import com.garnoro.app.ui.theme.BastakColors
import com.garnoro.app.ui.theme.amber

@Composable
internal fun AlbumTopBarTitle(colors: BastakColors, album: Album?) {
    // Empty while the album is null, and cut to one line with an ellipsis when the title is long.
    Text(album?.title ?: "", color = colors.onBackground, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/**
 * BackButton returns a composable lambda, which the trailing () calls right away.
 */
@Composable
internal fun AlbumBackButton(onBack: () -> Unit, colors: BastakColors) = BackButton(onBack, colors)()

/** Cover beside title, artist, year and track count. */
@Composable
internal fun AlbumHeader(album: Album, colors: BastakColors) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Cropped to fill a 120 dp square with 12 dp rounded corners, whatever the image's aspect
        // ratio.
        AsyncImage(
            model = album.cover,
            contentDescription = album.title,
            modifier = Modifier.size(120.dp).clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.width(16.dp))
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(album.title, color = colors.onBackground, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(album.artist, color = amber, fontSize = 15.sp)
            // The year line is left out entirely when year is null.
            album.year?.let { Text(it, color = colors.textSecondary, fontSize = 13.sp) }
            // Count and localized label joined by a space, e.g. 12 tracks give "12 " followed by
            // the all_songs_count string.
            Text("${album.tracks.size} ${stringResource(R.string.all_songs_count)}", color = colors.textSecondary, fontSize = 13.sp)
        }
    }
}

/** Heading of the track list; each track row has its own play button. */
@Composable
internal fun AlbumPlayButtons(colors: BastakColors) {
    Row(Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The icon has no content description, so screen readers skip it and read only the heading
        // text.
        Icon(Icons.Default.PlayArrow, contentDescription = null, tint = amber)
        Spacer(Modifier.width(4.dp))
        Text(stringResource(R.string.album_tracks_title), color = colors.onBackground, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
internal fun NoTracksMessage(colors: BastakColors) {
    Text(stringResource(R.string.album_no_tracks), color = colors.textSecondary, fontSize = 14.sp, modifier = Modifier.padding(vertical = 24.dp))
}
