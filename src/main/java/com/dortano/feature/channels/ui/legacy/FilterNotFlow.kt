package com.dortano.feature.channels.ui.legacy

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the `false` values of [upstream].
 */
class FilterNotFlow(
    private val upstream: Flow<Boolean>,
) : Flow<Boolean> {

    /**
     * Each collection wraps the downstream collector anew, so no state is shared between
     * collectors.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(FilterNotCollector(collector))
}
