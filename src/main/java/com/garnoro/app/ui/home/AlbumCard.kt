/*
 * Shows albums as fixed-width clickable cards and lays a list of them out as a horizontal
 * scrolling row. The row picks one of three states: a loading placeholder, a centred "not found"
 * message for an empty list, or one card per album. Each card reports a click by passing its own
 * album to the caller's callback, which the row forwards unchanged. Card colours come from the
 * theme's composition local, so both composables need that theme to be provided higher up.
 */
package com.garnoro.app.ui.home

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.garnoro.app.R
import com.garnoro.app.ui.theme.LocalBastakColors

/**
 * Renders one album as a 160dp-wide card: cover image, title, artist and, when known, a track
 * count.
 */
@Composable
fun AlbumCard(
    album: AlbumItem,
    onClick: (AlbumItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // Reads the colour set from the composition local, so the card follows whichever theme palette
    // encloses it.
    val colors = LocalBastakColors.current

    Card(
        modifier = modifier
            .width(160.dp)
            .clickable { 
                // Writes a debug log entry on every click, tagged with the album id.
                Log.d("BASTAK_CARD", "CLICKED album id=${album.id}")
                // Passes the same album object back, so a callback shared by many cards can tell
                // which one was tapped.
                onClick(album) 
            },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = colors.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When the cover is null, the image falls back to a placeholder address seeded by the
            // album id, so the same album always requests the same placeholder. Crop fills the
            // 140dp box without stretching the image.
            AsyncImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(colors.surface),
                model = album.cover ?: "https://picsum.photos/seed/${album.id}/200/200",
                contentDescription = album.title,
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = album.title,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = colors.onBackground,
                maxLines = 1
            )
            Text(
                text = album.artist,
                fontSize = 12.sp,
                color = colors.textSecondary,
                maxLines = 1
            )
            // Leaves the track-count line out when the count is zero or negative, so the card is
            // shorter in those cases.
            if (album.trackCount > 0) {
                Text(
                    text = "${album.trackCount} ${stringResource(R.string.home_track_unit)}",
                    fontSize = 11.sp,
                    color = colors.textHint
                )
            }
        }
    }
}

/**
 * Chooses between a loading placeholder, an empty-state message and a scrolling row of album
 * cards.
 */
@Composable
fun AlbumCardRow(
    albums: List<AlbumItem>,
    loading: Boolean = false,
    onAlbumClick: (AlbumItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // Loading is checked first, so even a non-empty list is hidden while loading is true.
    if (loading) {
        SectionLoading(modifier = modifier)
        return
    }

    // Shows a centred message instead of an empty row, which would have no visible height.
    if (albums.isEmpty()) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.home_album_not_found),
                fontSize = 14.sp,
                color = LocalBastakColors.current.textSecondary
            )
        }
        return
    }

    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Builds items by index with no key, so cards are identified by position; inserting an
        // album shifts the identity of every later card.
        items(albums.size) { index ->
            AlbumCard(
                album = albums[index],
                onClick = onAlbumClick
            )
        }
    }
}
