/*
 * Filters an untyped upstream flow down to Navigate events by collecting it through
 * NavigationEventCollector.
 */
package com.dortano.feature.search.ui.screens.search

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NavigationEventFlow(
    private val upstream: Flow<Any?>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(NavigationEventCollector(collector))
    }
}
