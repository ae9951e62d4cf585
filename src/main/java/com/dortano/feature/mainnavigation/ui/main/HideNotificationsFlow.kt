/*
 * Projects each main screen state onto its selected bottom tab; the mapping matches
 * BackHandlingFlow, only the collector class differs.
 */
package com.dortano.feature.mainnavigation.ui.main

import bottomnavigation.MainBottomTabsState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HideNotificationsFlow(
    private val flow: Flow<MainUiState>,
) : Flow<MainBottomTabsState.Tab?> {
    override suspend fun collect(collector: FlowCollector<MainBottomTabsState.Tab?>) {
        flow.collect(HideNotificationsFlowCollector(collector))
    }
}
