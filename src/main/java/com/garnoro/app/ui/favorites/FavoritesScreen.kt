/*
 * Shows the user's saved songs as a list of cards, or an empty-state message when there are none.
 * FavoritesScreen collects the view model's favorites flow and reads isEmpty once per
 * recomposition, so the top bar and the body always agree on which state is shown. User actions go
 * two ways. A card tap hands the whole FavoriteSong up to the caller through onSongClick. The
 * delete buttons call the view model, which removes one song by songId or clears them all.
 * FavoriteItem builds each card and chooses the order of its icon and text from the layout
 * direction.
 */
package com.garnoro.app.ui.favorites

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnoro.app.R
import com.garnoro.app.data.database.FavoriteSong
import com.garnoro.app.ui.theme.LocalBastakColors
import com.garnoro.app.ui.theme.amber
import com.garnoro.app.ui.theme.isRTL

@Composable
fun FavoritesScreen(
    onSongClick: (FavoriteSong) -> Unit,
    viewModel: FavoritesViewModel = hiltViewModel(),
) {
    val colors = LocalBastakColors.current
    // The list is read through a delegated State, so each new emission from the flow recomposes
    // the screen. The screen keeps no list of its own.
    val favorites by viewModel.favorites.collectAsState()
    // This one flag controls both the delete-all action and the choice between the empty view and
    // the list. Computing it once keeps the two in step.
    val isEmpty = favorites.isEmpty()

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.favorites_title),
                        color = colors.onSurface,
                        fontWeight = FontWeight.Bold,
                    )
                },
                actions = {
                    if (!isEmpty) {
                        // Shown only when there is at least one favorite, so clear-all is never
                        // offered for an empty list.
                        IconButton(onClick = { viewModel.clearAllFavorites() }) {
                            Icon(imageVector = Icons.Default.Delete, contentDescription = null)
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.background),
            )
        },
    ) { padding ->
        Box(
            modifier = Modifier.fillMaxSize().background(colors.background).padding(padding),
        ) {
            // When the list goes from one item to zero, the next recomposition swaps the lazy list
            // for the empty-state view.
            if (isEmpty) {
                EmptyFavoritesView()
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Each row's lambdas capture that row's favorite. The remove button therefore
                    // passes the songId of the card it sits on, and a card tap passes that same
                    // FavoriteSong object.
                    items(favorites) { favorite ->
                        FavoriteItem(
                            favorite = favorite,
                            onClick = { onSongClick(favorite) },
                            onRemove = { viewModel.removeFavorite(favorite.songId) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Centred column with a large emoji followed by a headline and a hint. The text sizes step down
 * (64 sp, then 16 sp, then 14 sp), with 16 dp and 8 dp gaps between the pieces.
 */
@Composable
fun EmptyFavoritesView() {
    val colors = LocalBastakColors.current
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text("💔", fontSize = 64.sp)
        Spacer(Modifier.height(16.dp))
        Text(stringResource(R.string.favorites_empty), color = colors.textSecondary, fontSize = 16.sp)
        Spacer(Modifier.height(8.dp))
        Text(stringResource(R.string.favorites_empty_hint), color = colors.textHint, fontSize = 14.sp)
    }
}

/**
 * The whole card is clickable for onClick. The trailing delete IconButton handles its own tap, so
 * pressing it runs onRemove rather than the card's click.
 */
@Composable
fun FavoriteItem(
    favorite: FavoriteSong,
    onClick: () -> Unit,
    onRemove: () -> Unit,
) {
    val colors = LocalBastakColors.current
    // The result picks one of the two child orders below. Both branches show the same title,
    // artist and heart, only in a different order and alignment.
    val rtl = isRTL()

    Card(
        modifier = Modifier.fillMaxWidth().clickable { onClick() },
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(containerColor = colors.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // In the RTL branch the text column comes first and is end-aligned, with the heart
            // after it. The LTR branch puts the heart first and start-aligns the text.
            if (rtl) {
                // weight(1f) lets the text take whatever width remains after the heart, spacer and
                // delete button. With maxLines = 1, a long title or artist is cut to one line
                // instead of pushing the buttons out of the row.
                Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                    Text(
                        text = favorite.title,
                        color = colors.onSurface,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                    )
                    Text(
                        text = favorite.artist,
                        color = colors.textSecondary,
                        fontSize = 14.sp,
                        maxLines = 1,
                    )
                }
                Spacer(Modifier.width(12.dp))
                Icon(
                    imageVector = Icons.Default.Favorite,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = amber,
                )
            } else {
                Icon(
                    imageVector = Icons.Default.Favorite,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = amber,
                )
                Spacer(Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                    Text(
                        text = favorite.title,
                        color = colors.onSurface,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                    )
                    Text(
                        text = favorite.artist,
                        color = colors.textSecondary,
                        fontSize = 14.sp,
                        maxLines = 1,
                    )
                }
            }

            // Placed after the if/else, so the delete button is the last child of the row in both
            // layout directions.
            IconButton(onClick = onRemove) {
                Icon(imageVector = Icons.Default.Delete, contentDescription = null)
            }
        }
    }
}
