/*
 * Draws a one-row header for a lazy list: a bold label built from the current song's artist name
 * on the left and a tappable amber link on the right. The artist name comes from the shared
 * currentSongState, so the label follows whichever song is current. Tapping the link logs the name
 * and passes it to onArtistClick.
 */
package com.garnoro.app.ui.player

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.garnoro.app.R
import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.theme.BastakColors
import com.garnoro.app.ui.theme.amber

internal class ArtistSeeAllHeader(
    private val colors: BastakColors,
    private val onArtistClick: (String) -> Unit,
    private val currentSongState: MutableState<Song>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(
                    R.string.player_other_songs,
                    currentSongState.value.artistName
                ),
                color = colors.onBackground,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = stringResource(R.string.player_see_all),
                modifier = Modifier.clickable {
                    Log.d(
                        "BASTAK_PLAYER",
                        "👤 SEE ALL ARTIST CLICK: ${currentSongState.value.artistName}"
                    )
                    // The state is read again when the link is tapped, so the callback gets the
                    // artist of the song that is current at that moment.
                    onArtistClick(currentSongState.value.artistName)
                },
                color = amber,
                fontSize = 12.sp
            )
        }
    }
}
