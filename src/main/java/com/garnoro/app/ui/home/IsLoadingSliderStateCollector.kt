/*
 * Passes every Boolean from a flow into produceState as-is, so the state tracks the latest flag.
 */
package com.garnoro.app.ui.home

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

private class IsLoadingSliderStateCollector(
    private val produceScope: ProduceStateScope<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        produceScope.value = value
    }
}
