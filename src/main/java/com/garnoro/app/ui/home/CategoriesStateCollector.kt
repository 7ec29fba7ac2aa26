/*
 * Feeds category lists from a flow into the wrapped produceState scope as Compose state.
 */
package com.garnoro.app.ui.home

import androidx.compose.runtime.ProduceStateScope
import com.garnoro.app.data.models.Category
import kotlinx.coroutines.flow.FlowCollector

private class CategoriesStateCollector(
    private val produceScope: ProduceStateScope<List<Category>>
) : FlowCollector<List<Category>> {
    /**
     * The prior list is dropped whenever a new one arrives.
     */
    override suspend fun emit(value: List<Category>) {
        produceScope.value = value
    }
}
