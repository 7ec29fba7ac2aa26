/*
 * Mirrors nullable messages from a flow into produceState; a null emission clears the stored
 * message.
 */
package com.garnoro.app.ui.home

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

private class ErrorStateCollector(
    private val produceScope: ProduceStateScope<String?>
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        produceScope.value = value
    }
}
