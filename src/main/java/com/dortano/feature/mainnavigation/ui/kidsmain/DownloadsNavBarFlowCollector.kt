/*
 * Reduces each UI state to whether its selected bottom tab is the Downloads section.
 */
package com.dortano.feature.mainnavigation.ui.kidsmain

import kotlinx.coroutines.flow.FlowCollector
import sections.ContentSection

internal class DownloadsNavBarFlowCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<KidsMainUiState> {
    override suspend fun emit(value: KidsMainUiState) {
        // With no selected tab, the safe call yields null, so false is emitted.
        collector.emit(value.bottomTabs.selectedTab?.section == ContentSection.Downloads)
    }
}
