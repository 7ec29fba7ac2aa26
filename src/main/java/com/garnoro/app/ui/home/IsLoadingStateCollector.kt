/*
 * Sets the wrapped produceState value to each Boolean a flow emits, keeping only the newest.
 */
package com.garnoro.app.ui.home

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

private class IsLoadingStateCollector(
    private val produceScope: ProduceStateScope<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        produceScope.value = value
    }
}
