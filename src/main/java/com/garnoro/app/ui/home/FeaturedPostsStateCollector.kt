/*
 * Copies each song list a flow emits into the wrapped produceState value.
 */
package com.garnoro.app.ui.home

import androidx.compose.runtime.ProduceStateScope
import com.garnoro.app.data.models.Song
import kotlinx.coroutines.flow.FlowCollector

private class FeaturedPostsStateCollector(
    private val produceScope: ProduceStateScope<List<Song>>
) : FlowCollector<List<Song>> {
    /**
     * A new list replaces the old one; nothing accumulates.
     */
    override suspend fun emit(value: List<Song>) {
        produceScope.value = value
    }
}
