/*
 * Wraps a Boolean flow so collectors receive only its true emissions, with each collection
 * collecting the source afresh.
 */
package com.dortano.feature.browse.ui.screens.browse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class FilterFlow(private val source: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(FilterCollector(collector))
    }
}
