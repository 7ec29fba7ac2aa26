package com.garnoro.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnoro.app.R
import com.garnoro.app.data.models.Comment
import com.garnoro.app.ui.theme.Amber
import com.garnoro.app.ui.theme.Error
import com.garnoro.app.ui.theme.LocalBastakColors
import com.garnoro.app.ui.theme.Success

/**
 * Comments of one post with the add form. The list has a bounded height, so the section can sit
 * inside a LazyColumn item or a verticalScroll Column; reaching its end loads the next page.
 */
@Composable
fun CommentSection(
    songId: Int,
    modifier: Modifier = Modifier,
    viewModel: CommentViewModel = hiltViewModel()
) {
    val colors = LocalBastakColors.current
    val comments by viewModel.comments.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isLoadingMore by viewModel.isLoadingMore.collectAsState()
    val isSending = viewModel.isSending.collectAsState()
    val error by viewModel.error.collectAsState()
    val successMessage by viewModel.successMessage.collectAsState()
    var name by rememberSaveable { mutableStateOf("") }
    var text by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    val showEmailField = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()

    LaunchedEffect(songId) { viewModel.loadComments(songId) }
    // A sent comment clears the text box; the name is kept for the next one.
    LaunchedEffect(successMessage) { if (successMessage != null) text = "" }
    LaunchedEffect(listState) {
        snapshotFlow { listState.layoutInfo.run { visibleItemsInfo.lastOrNull()?.index == totalItemsCount - 1 && totalItemsCount > 0 } }
            .collect { atEnd -> if (atEnd) viewModel.loadMoreComments() }
    }

    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("💬 ${stringResource(R.string.comments_title)}", color = colors.onBackground, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), placeholder = { NameHintText(colors)() }, singleLine = true)
        if (showEmailField.value) {
            OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), placeholder = { EmailHintText(colors)() }, singleLine = true)
        }
        OutlinedTextField(text, { text = it }, Modifier.fillMaxWidth(), placeholder = { CommentHintText(colors)() }, minLines = 2)
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { showEmailField.value = !showEmailField.value }) { EmailToggleText(colors, showEmailField)(this) }
            Spacer(Modifier.weight(1f))
            Button(
                onClick = { viewModel.addComment(name.trim(), text.trim(), email.trim().ifBlank { null }) },
                enabled = !isSending.value,
                colors = ButtonDefaults.buttonColors(containerColor = Amber)
            ) { SendButtonContent(isSending)(this) }
        }
        successMessage?.let { Text(it, color = Success, fontSize = 13.sp) }
        error?.let { Text(it, color = Error, fontSize = 13.sp) }
        when {
            isLoading && comments.isEmpty() -> CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally), color = Amber)
            comments.isEmpty() -> Text(stringResource(R.string.comments_empty), color = colors.textSecondary)
            else -> LazyColumn(Modifier.fillMaxWidth().heightIn(max = 480.dp), state = listState) {
                items(
                    count = comments.size,
                    key = ItemKeyFunction({ it.id }, comments),
                    contentType = ItemContentTypeFunction(NullContentType, comments)
                ) { CommentItemContent(comments, viewModel)(this, it) }
            }
        }
        if (isLoadingMore) CircularProgressIndicator(Modifier.size(24.dp).align(Alignment.CenterHorizontally), color = Amber)
    }
}

/**
 * One comment: author and date, the text, and the like button with its count.
 */
@Composable
fun CommentItem(comment: Comment, onLike: () -> Unit) {
    val colors = LocalBastakColors.current
    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(comment.author, color = colors.onBackground, fontWeight = FontWeight.Bold, fontSize = 14.sp)
            Spacer(Modifier.width(8.dp))
            Text(comment.date, color = colors.textHint, fontSize = 11.sp)
        }
        Text(comment.content, color = colors.textSecondary, fontSize = 14.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onLike, modifier = Modifier.size(32.dp)) {
                Icon(
                    if (comment.isLiked) Icons.Filled.ThumbUp else Icons.Outlined.ThumbUp,
                    contentDescription = stringResource(R.string.comments_like),
                    modifier = Modifier.size(18.dp),
                    tint = if (comment.isLiked) Amber else colors.textSecondary
                )
            }
            Text(comment.likes.toString(), color = colors.textSecondary, fontSize = 12.sp)
        }
    }
}
