/*
 * Copies each Boolean a flow emits into the wrapped produceState value, so the latest emission
 * wins.
 */
package com.garnoro.app.ui.home

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

private class IsLoadingAlbumsStateCollector(
    private val produceScope: ProduceStateScope<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        produceScope.value = value
    }
}
