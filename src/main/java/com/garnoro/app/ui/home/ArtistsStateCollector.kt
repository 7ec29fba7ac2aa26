/*
 * Copies every artist list from a flow into the produceState value it wraps.
 */
package com.garnoro.app.ui.home

import androidx.compose.runtime.ProduceStateScope
import com.garnoro.app.data.models.Artist
import kotlinx.coroutines.flow.FlowCollector

private class ArtistsStateCollector(
    private val produceScope: ProduceStateScope<List<Artist>>
) : FlowCollector<List<Artist>> {
    /**
     * No merging happens, so only the newest list is kept.
     */
    override suspend fun emit(value: List<Artist>) {
        produceScope.value = value
    }
}
