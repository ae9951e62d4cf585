/*
 * Forwards only the selected bottom tab of each main screen state downstream, one emission per
 * state, with repeats and nulls included.
 */
package com.dortano.feature.mainnavigation.ui.main

import bottomnavigation.MainBottomTabsState
import kotlinx.coroutines.flow.FlowCollector

class BackHandlingFlowCollector(
    private val collector: FlowCollector<MainBottomTabsState.Tab?>,
) : FlowCollector<MainUiState> {
    override suspend fun emit(value: MainUiState) {
        collector.emit(value.bottomTabs.selectedTab)
    }
}
