package com.garnoro.app.ui.history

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.garnoro.app.R
import com.garnoro.app.data.database.PlayHistoryEntity
import com.garnoro.app.ui.theme.LocalBastakColors

/**
 * Songs the player has loaded, newest first and once each, with remove and clear-all.
 */
@Composable
fun HistoryScreen(
    onSongClick: (PlayHistoryEntity) -> Unit,
    viewModel: PlayHistoryViewModel = hiltViewModel()
) {
    val colors = LocalBastakColors.current
    val history by viewModel.history.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.history_title), color = colors.onSurface, fontWeight = FontWeight.Bold) },
                actions = {
                    if (history.isNotEmpty()) IconButton(onClick = viewModel::clearHistory, content = HistoryDeleteIcons.clearHistoryIcon)
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.background)
            )
        }
    ) { padding ->
        Box(Modifier.fillMaxSize().background(colors.background).padding(padding)) {
            if (history.isEmpty()) {
                Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(stringResource(R.string.history_empty), color = colors.textSecondary, fontSize = 16.sp)
                    Spacer(Modifier.height(8.dp))
                    Text(stringResource(R.string.history_empty_hint), color = colors.textHint, fontSize = 14.sp)
                }
            } else {
                LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(history, key = { it.songId }) { entry ->
                        Card(
                            Modifier.fillMaxWidth().clickable { onSongClick(entry) },
                            colors = CardDefaults.cardColors(containerColor = colors.surface)
                        ) {
                            Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                AsyncImage(entry.coverUrl, entry.title, Modifier.size(48.dp).clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.Crop)
                                Spacer(Modifier.width(12.dp))
                                Column(Modifier.weight(1f)) {
                                    Text(entry.title, color = colors.onSurface, fontSize = 16.sp, maxLines = 1)
                                    Text(entry.artist, color = colors.textSecondary, fontSize = 14.sp, maxLines = 1)
                                }
                                IconButton(onClick = { viewModel.removeFromHistory(entry.songId) }, content = HistoryDeleteIcons.removeFromHistoryIcon)
                            }
                        }
                    }
                }
            }
        }
    }
}
