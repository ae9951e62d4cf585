/*
 * Turns a browse-state flow into a flow of the current group's special-rail flag, collecting the
 * source again for each collector.
 */
package com.dortano.feature.browse.ui.screens.browse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class BooleanMapFlow(private val source: Flow<BrowseUiState>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        source.collect(BooleanMapCollector(collector))
    }
}
