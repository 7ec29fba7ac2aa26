/*
 * Mirrors a flow of Boolean flags into the produceState value it wraps, overwriting on every
 * emission.
 */
package com.garnoro.app.ui.home

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

private class IsLoadingArtistsStateCollector(
    private val produceScope: ProduceStateScope<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        produceScope.value = value
    }
}
