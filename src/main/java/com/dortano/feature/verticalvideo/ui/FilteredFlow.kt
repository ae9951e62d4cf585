/*
 * A Boolean flow that re-emits only the true values of its source by collecting through
 * FilteredCollector.
 */
package com.dortano.feature.verticalvideo.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredFlow(
    private val source: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(FilteredCollector(collector))
    }
}
