package com.garnoro.app.ui.page

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Shared composable lambdas used by the page screen.
object PageScreenSlots {
    // Empty top app bar actions
    internal val noTopBarActions: @Composable RowScope.() -> Unit = {}
}
