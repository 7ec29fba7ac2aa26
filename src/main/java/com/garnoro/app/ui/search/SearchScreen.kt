/*
 * Shows a search field above one result area, all driven by SearchViewModel's flows. Typing goes
 * to updateQuery, while the keyboard's search action and the retry button call search; clearing
 * the field only resets the query. The area shows exactly one of a spinner, an error with retry, a
 * no-result message, a hint or the result list, chosen in that order. The list rows come from
 * songItemContent and are keyed by song id.
 */
package com.garnoro.app.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.garnoro.app.R
import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.theme.Amber
import com.garnoro.app.ui.theme.LocalBastakColors

@Composable
fun SearchScreen(
    onSongClick: (Song) -> Unit,
    viewModel: SearchViewModel = hiltViewModel()
) {
    // Each flow is collected through a delegate, so a change in any of them recomposes this
    // screen.
    val colors = LocalBastakColors.current
    val query by viewModel.query.collectAsState()
    val results by viewModel.results.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isEmpty by viewModel.isEmpty.collectAsState()
    val error by viewModel.error.collectAsState()

    Column(Modifier.fillMaxSize().background(colors.background).padding(16.dp)) {
        // searchTitle returns a composable that is invoked right away.
        searchTitle(colors)()
        // The clear icon exists only while the query is non-empty, and tapping it resets the query
        // without running a search.
        OutlinedTextField(
            value = query,
            onValueChange = viewModel::updateQuery,
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            placeholder = { Text(stringResource(R.string.search_hint), color = colors.textHint) },
            trailingIcon = if (query.isEmpty()) null else {
                { IconButton(onClick = { viewModel.updateQuery("") }, content = searchBarClearIcon(colors)) }
            },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { viewModel.search() })
        )
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The order settles overlaps: while loading, the spinner hides any old error or
            // results, and an error hides the result list.
            when {
                isLoading -> CircularProgressIndicator(color = Amber)
                error != null -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // error is a delegated property, so the null check above does not smart-cast
                    // it, and the fallback string covers a null read here.
                    Text(error ?: stringResource(R.string.search_error), color = colors.textSecondary)
                    Button(onClick = viewModel::search, content = retryButtonLabel)
                }
                // isEmpty marks a search with no hits; an empty list without that flag shows the
                // hint instead.
                isEmpty -> Text(stringResource(R.string.search_no_result), color = colors.textSecondary)
                results.isEmpty() -> Text(stringResource(R.string.search_empty_hint), color = colors.textHint)
                else -> LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Keys are song ids, so ids must be unique within results because a lazy list
                    // rejects duplicate keys, and every item must be a Song for the cast.
                    val keyAt = KeyAt({ (it as Song).id }, results)
                    // NullContentType maps every item to null, so all rows share one content type
                    // and can reuse each other's compositions.
                    items(
                        count = results.size,
                        key = { keyAt(it)!! },
                        contentType = ContentTypeAt(NullContentType, results),
                        itemContent = songItemContent(results, onSongClick)
                    )
                }
            }
        }
    }
}

/**
 * One search hit: cover, title and artist; the whole row is the tap target.
 */
@Composable
fun SearchResultItem(song: Song, onClick: () -> Unit) {
    val colors = LocalBastakColors.current
    // Background and click both follow the rounded clip, and padding comes last, so the tap area
    // includes the 8dp inset.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(colors.surface).clickable(onClick = onClick).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title doubles as the cover's content description.
        AsyncImage(
            model = song.coverUrl,
            contentDescription = song.songTitle,
            modifier = Modifier.size(56.dp).clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.width(12.dp))
        Column {
            // Both texts are limited to one line with no ellipsis, so long titles and artist names
            // are cut off.
            Text(song.songTitle, color = colors.onSurface, fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            Text(song.artistName, color = colors.textSecondary, fontSize = 14.sp, maxLines = 1)
        }
    }
}
