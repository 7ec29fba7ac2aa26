/*
 * Copies each song list from a flow into the wrapped produceState value.
 */
package com.garnoro.app.ui.home

import androidx.compose.runtime.ProduceStateScope
import com.garnoro.app.data.models.Song
import kotlinx.coroutines.flow.FlowCollector

private class NewSongsStateCollector(
    private val produceScope: ProduceStateScope<List<Song>>
) : FlowCollector<List<Song>> {
    /**
     * Earlier lists are discarded as each new one arrives.
     */
    override suspend fun emit(value: List<Song>) {
        produceScope.value = value
    }
}
