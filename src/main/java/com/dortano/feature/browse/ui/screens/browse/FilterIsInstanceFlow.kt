package com.dortano.feature.browse.ui.screens.browse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Filters out all state emissions except error states. */
internal class FilterIsInstanceFlow(
    private val source: Flow<Any?>,
) : Flow<Any?> {
    /**
     * Only failure states pass through the wrapped collector; ordering of the source is kept.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(ActionFilterCollector(collector))
    }
}
