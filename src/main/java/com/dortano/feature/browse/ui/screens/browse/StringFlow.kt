/*
 * Derives a String flow from browse UI states by passing each collected state through
 * MenuIdCollector.
 */
package com.dortano.feature.browse.ui.screens.browse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringFlow(private val upstream: Flow<BrowseUiState>) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(MenuIdCollector(collector))
    }
}
