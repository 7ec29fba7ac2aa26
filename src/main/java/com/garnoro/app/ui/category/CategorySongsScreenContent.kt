/*
 * Shows one category's songs as one of four screens: a spinner for the first load, an error with a
 * retry button, an empty message, or a paged lazy list. The caller passes the data in as State
 * holders. The view model is called to reload after an error and to fetch more pages. Paging uses
 * a last list item whose effect asks for the next page. That item is keyed on the song count, so
 * each page size asks at most once while the item stays composed.
 */
package com.garnoro.app.ui.category

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnoro.app.R
import com.garnoro.app.data.models.Category
import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.theme.BastakColors
import com.garnoro.app.ui.theme.amber

/**
 * Reads each State's value while composing or building the list, so a change in any of them
 * updates the screen.
 */
@Composable
internal fun CategorySongsScreenContent(
    paddingValues: PaddingValues,
    colors: BastakColors,
    songs: State<List<Song>>,
    onSongClick: (Song) -> Unit,
    isLoadingMore: State<Boolean>,
    hasMore: State<Boolean>,
    isLoading: State<Boolean>,
    error: State<String?>,
    viewModel: CategoryViewModel,
    category: Category,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .padding(paddingValues),
    ) {
        // The first branch that matches wins.
        when {
            // Spinner and error screens take over only while no songs are loaded. With 20 songs on
            // screen and a page still loading, this falls through to the list.
            isLoading.value && songs.value.isEmpty() -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = amber)
                }
            }
            // Retrying resets the category's songs through the view model before loading them
            // again.
            error.value != null && songs.value.isEmpty() -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("❌ ${error.value ?: "خطا"}", color = colors.textSecondary, fontSize = 16.sp)
                        Spacer(Modifier.height(8.dp))
                        Button(onClick = { viewModel.resetAndLoadCategorySongs(category.id) }, colors = ButtonDefaults.buttonColors(containerColor = amber)) {
                            retryLabel()
                        }
                    }
                }
            }
            // Reached only when nothing is loading and there is no error, yet the list is empty.
            songs.value.isEmpty() -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(stringResource(R.string.category_empty), color = colors.textSecondary, fontSize = 16.sp)
                }
            }
            else -> {
                // The keys are the State holders rather than their values, so the list builder is
                // rebuilt only when a holder is replaced. It reads current values each time
                // LazyColumn runs it.
                val songsContent = remember(songs, colors, onSongClick, isLoadingMore, hasMore) {
                    { listScope: LazyListScope ->
                        listScope.item { CategorySongsHeader(colors = colors, songsState = songs) }
                        listScope.items(songs.value) { song ->
                            songsItemContent(song = song, onSongClick = onSongClick)
                        }
                        // The loading row replaces the page-request item, so no new request starts
                        // while a page is loading.
                        if (isLoadingMore.value) {
                            listScope.item { loadingMoreIndicator() }
                        } else if (hasMore.value) {
                            // Composed only once the list's end shows, which asks for the next page.
                            listScope.item { LaunchedEffect(songs.value.size) { viewModel.loadMoreCategorySongs(category.id) } }
                        }
                        // The end footer appears only after the last page has arrived.
                        if (!hasMore.value && songs.value.isNotEmpty()) {
                            listScope.item { songsEndFooter(colors) }
                        }
                    }
                }
                // The outer Box already applies the screen padding. This adds 16dp around the list
                // and 8dp between rows.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = songsContent,
                )
            }
        }
    }
}
