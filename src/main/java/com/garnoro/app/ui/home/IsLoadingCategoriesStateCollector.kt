/*
 * Writes each emitted Boolean straight into the wrapped produceState value; the newest flag
 * replaces the last.
 */
package com.garnoro.app.ui.home

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

private class IsLoadingCategoriesStateCollector(
    private val produceScope: ProduceStateScope<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        produceScope.value = value
    }
}
