/*
 * Emits the selected tab of every incoming state, including null and repeated values, so
 * downstream must filter if it needs changes only.
 */
package com.dortano.feature.mainnavigation.ui.main

import bottomnavigation.MainBottomTabsState
import kotlinx.coroutines.flow.FlowCollector

class HideNotificationsFlowCollector(
    private val collector: FlowCollector<MainBottomTabsState.Tab?>,
) : FlowCollector<MainUiState> {
    override suspend fun emit(value: MainUiState) {
        collector.emit(value.bottomTabs.selectedTab)
    }
}
