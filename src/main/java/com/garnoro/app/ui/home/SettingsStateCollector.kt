/*
 * Mirrors nullable AppSettings from a flow into produceState; a null emission is stored unchanged
 * as null.
 */
package com.garnoro.app.ui.home

import androidx.compose.runtime.ProduceStateScope
import com.garnoro.app.data.models.AppSettings
import kotlinx.coroutines.flow.FlowCollector

private class SettingsStateCollector(
    private val produceScope: ProduceStateScope<AppSettings?>
) : FlowCollector<AppSettings?> {
    override suspend fun emit(value: AppSettings?) {
        produceScope.value = value
    }
}
