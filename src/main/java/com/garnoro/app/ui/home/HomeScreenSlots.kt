/*
 * Holds reusable composable lambdas for the home screen: a retry label used inside a button row,
 * and three lazy-list section headers, each showing SectionHeader with a localized title and 16dp
 * horizontal padding.
 */
package com.garnoro.app.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnoro.app.R

// Shared composable lambdas used by the home screen.
object HomeScreenSlots {
    // Retry button label
    internal val retryLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.home_retry))
    }

    /**
     * Passes the modifier by name, so any SectionHeader parameters in between keep their defaults;
     * the two headers below instead pass an empty lambda positionally.
     */
    internal val albumsHeader: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(
            stringResource(R.string.home_albums),
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }

    /**
     * Stored as a val in an object, so every call site gets this same lambda instance.
     */
    internal val categoriesHeader: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(
            stringResource(R.string.home_categories),
            {},
            Modifier.padding(horizontal = 16.dp)
        )
    }

    internal val featuredHeader: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(
            stringResource(R.string.home_featured),
            {},
            Modifier.padding(horizontal = 16.dp)
        )
    }
}
