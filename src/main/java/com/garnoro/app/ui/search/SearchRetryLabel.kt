package com.garnoro.app.ui.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garnoro.app.R

// Label of the retry button
internal val retryButtonLabel: @Composable (RowScope.() -> Unit) = {
    Text(stringResource(R.string.home_retry))
}
