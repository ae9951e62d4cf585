/*
 * Writes each emitted Boolean into the produceState value, which is how the snapshotFlow results
 * reach isScrollable.
 */
package com.dortano.ui.itempicker

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

internal class ScrollStateCollector(
    private val state: ProduceStateScope<Boolean>,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        state.value = value
    }
}
