/*
 * Searchable artist list backed by ArtistsListViewModel, which owns the query, the displayed
 * artists, the total and the loading flags. Typing and clearing go straight to the view model, and
 * the grouping of displayed artists is read again each time the list content is built. A letter
 * header comes before each group, and another page is requested whenever the list sits at its end.
 */
package com.garnoro.app.ui.artistslist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnoro.app.R
import com.garnoro.app.data.models.Artist
import com.garnoro.app.ui.theme.LocalBastakColors
import com.garnoro.app.ui.theme.amber
import com.garnoro.app.ui.theme.isRTL

/**
 * Artists grouped by first letter, filtered by the search field; reaching the list's end shows the
 * next page. onArtistClick gets the artist's name.
 */
@Composable
fun ArtistsListScreen(
    onArtistClick: (String) -> Unit,
    onBack: () -> Unit,
    viewModel: ArtistsListViewModel = hiltViewModel()
) {
    val c = LocalBastakColors.current
    val rtl = isRTL()
    val displayed by viewModel.displayedArtists.collectAsState()
    val query by viewModel.searchQuery.collectAsState()
    val total by viewModel.totalCount.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isLoadingMore by viewModel.isLoadingMore.collectAsState()
    val error by viewModel.error.collectAsState()
    val listState = rememberLazyListState()
    val atEnd by rememberAtEnd(listState)
    // Keyed on atEnd and the displayed count, so a page that still leaves the list at its end
    // triggers another loadMore.
    LaunchedEffect(atEnd, displayed.size) { if (atEnd) viewModel.loadMore() }

    Scaffold(
        topBar = {
            BackTopBar(onBack, c) { ArtistsTitleBar(c, rtl)() }
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().background(c.background).padding(padding).padding(horizontal = 16.dp)) {
            OutlinedTextField(
                value = query,
                onValueChange = viewModel::searchArtists,
                placeholder = { Text(stringResource(R.string.artists_search_hint)) },
                trailingIcon = { if (query.isNotEmpty()) IconButton(onClick = viewModel::clearSearch) { ClearIcon(rtl, c)() } },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // The count line appears only once the total is above zero; its text comes from
            // getDisplayCount.
            if (total > 0) Text(viewModel.getDisplayCount(), color = c.textSecondary, fontSize = 12.sp, modifier = Modifier.padding(vertical = 8.dp))
            when {
                // While isLoading is true the whole list is replaced by a spinner, whatever is
                // already displayed.
                isLoading -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator(color = amber) }
                // A blank query counts as no search here, so a query of only spaces shows the
                // error or empty message while the clear button still shows.
                displayed.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                    Text(
                        if (query.isNotBlank()) stringResource(R.string.artists_no_result) else error ?: stringResource(R.string.artists_empty),
                        color = c.textSecondary
                    )
                }
                else -> LazyColumn(Modifier.fillMaxSize(), state = listState) {
                    // Header keys are strings such as letter_A, which cannot equal the integer
                    // artist ids used as item keys below.
                    viewModel.getArtistsGroupedByAlphabet().forEach { (letter, group) ->
                        item(key = "letter_$letter") { LetterHeader(rtl, letter)(this) }
                        // Keys are artist ids, and keyOf(it) ?: it falls back to the item index
                        // when the lookup gives null.
                        val keyOf = ItemKeyLookup({ (it as Artist).id }, group)
                        items(
                            count = group.size,
                            key = { keyOf(it) ?: it },
                            contentType = ItemContentTypeLookup(NullContentType, group)
                        ) { ArtistItemContent(group, onArtistClick)(this, it) }
                    }
                    // Footer spinner while the next page loads, placed after the last group.
                    if (isLoadingMore) item { CircularProgressIndicator(color = amber, modifier = Modifier.padding(16.dp)) }
                }
            }
        }
    }
}
