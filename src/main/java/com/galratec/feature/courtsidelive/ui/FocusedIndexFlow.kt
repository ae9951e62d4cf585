/*
 * Turns a stream of live states into a stream of integers by collecting the source through
 * FocusedIndexCollector, so each state yields one index.
 */
package com.galratec.feature.courtsidelive.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FocusedIndexFlow(
    private val source: Flow<VelletixLiveState>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(FocusedIndexCollector(collector))
    }
}
