/*
 * Copies each album list a flow emits into the wrapped produceState value.
 */
package com.garnoro.app.ui.home

import androidx.compose.runtime.ProduceStateScope
import com.garnoro.app.data.models.Album
import kotlinx.coroutines.flow.FlowCollector

private class AlbumsStateCollector(
    private val produceScope: ProduceStateScope<List<Album>>
) : FlowCollector<List<Album>> {
    /**
     * Each emission replaces the previous list outright.
     */
    override suspend fun emit(value: List<Album>) {
        produceScope.value = value
    }
}
