/*
 * Emits the section of the selected bottom tab for each state; a null selected tab yields null
 * rather than skipping the emission.
 */
package com.dortano.feature.mainnavigation.ui.main

import sections.ContentSection
import kotlinx.coroutines.flow.FlowCollector

class ChannelsPlayStateFlowCollector(
    private val collector: FlowCollector<ContentSection?>,
) : FlowCollector<MainUiState> {
    override suspend fun emit(value: MainUiState) {
        collector.emit(value.bottomTabs.selectedTab?.section)
    }
}
