package com.garnoro.app.ui.artistslist

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.garnoro.app.ui.theme.BastakColors

/** The browsing screens' top bar: the title and BackButton on the screen's background. */
@Composable
fun BackTopBar(onBack: () -> Unit, colors: BastakColors, title: @Composable () -> Unit) {
    TopAppBar(
        title = title,
        navigationIcon = { BackButton(onBack, colors)() },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.background)
    )
}

/** True while the list's last item shows: the paged lists load their next page then. */
@Composable
fun rememberAtEnd(listState: LazyListState): State<Boolean> = remember(listState) {
    derivedStateOf {
        val info = listState.layoutInfo
        info.totalItemsCount > 0 && info.visibleItemsInfo.lastOrNull()?.index == info.totalItemsCount - 1
    }
}
