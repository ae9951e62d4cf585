package com.dortano.feature.browse.ui.screens.kidsbrowse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * `mapNotNull` over the [KidsBrowseUiState] emissions: passes on the state's
 * group item whenever it is present.
 */
internal class MyStuffMappedFlow(private val source: Flow<KidsBrowseUiState>) : Flow<KidsBrowseUiState.Group> {
    /**
     * Each collection subscribes to the source anew and drops states without a group item.
     */
    override suspend fun collect(collector: FlowCollector<KidsBrowseUiState.Group>) {
        source.collect(MyStuffMappedCollector(collector))
    }
}
