/*
 * Exposes the wrapped main screen state flow as a flow of the selected tab's content section,
 * using ChannelsPlayStateFlowCollector for the mapping.
 */
package com.dortano.feature.mainnavigation.ui.main

import sections.ContentSection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChannelsPlayStateFlow(
    private val flow: Flow<MainUiState>,
) : Flow<ContentSection?> {
    override suspend fun collect(collector: FlowCollector<ContentSection?>) {
        flow.collect(ChannelsPlayStateFlowCollector(collector))
    }
}
