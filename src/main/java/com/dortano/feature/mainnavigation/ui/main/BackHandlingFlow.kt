/*
 * Projects each main screen state from the wrapped flow onto its selected bottom tab, delegating
 * to BackHandlingFlowCollector.
 */
package com.dortano.feature.mainnavigation.ui.main

import bottomnavigation.MainBottomTabsState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BackHandlingFlow(
    private val flow: Flow<MainUiState>,
) : Flow<MainBottomTabsState.Tab?> {
    override suspend fun collect(collector: FlowCollector<MainBottomTabsState.Tab?>) {
        // Each call to collect starts a fresh collection of the upstream flow.
        flow.collect(BackHandlingFlowCollector(collector))
    }
}
