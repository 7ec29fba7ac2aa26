/*
 * Card row for one artist with a person icon, the name and a song count whose label follows the
 * count.
 */
package com.garnoro.app.ui.artistslist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnoro.app.R
import com.garnoro.app.data.models.Artist
import com.garnoro.app.ui.theme.LocalBastakColors
import com.garnoro.app.ui.theme.amber

/** One artist row: name and song count; the whole card calls onClick. */
@Composable
internal fun ArtistItem(artist: Artist, onClick: () -> Unit) {
    val c = LocalBastakColors.current
    // Padding comes before clickable, so the 4 dp gap above and below the card does not react to
    // taps.
    Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = c.surface)
    ) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Outlined.Person, contentDescription = null, tint = amber)
            Spacer(Modifier.width(12.dp))
            // Weight 1 gives the name all spare width, pushing the count to the row's end; long
            // names stay on one line.
            Text(artist.name, color = c.onSurface, fontSize = 15.sp, modifier = Modifier.weight(1f), maxLines = 1)
            // Only a count of exactly 1 picks the singular label; 0, 2 or more pick the plural
            // one.
            val count = if (artist.songCount == 1) R.string.artists_song_count else R.string.artists_songs_count
            Text("${artist.songCount} ${stringResource(count)}", color = c.textSecondary, fontSize = 12.sp)
        }
    }
}
