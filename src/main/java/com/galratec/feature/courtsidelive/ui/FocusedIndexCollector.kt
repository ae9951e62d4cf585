/*
 * Takes live states and passes each state's navigationState.currentIndex on to the wrapped integer
 * collector, one index per state.
 */
package com.galratec.feature.courtsidelive.ui

import kotlinx.coroutines.flow.FlowCollector

internal class FocusedIndexCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<VelletixLiveState> {
    override suspend fun emit(value: VelletixLiveState) {
        collector.emit(value.navigationState.currentIndex)
    }
}
