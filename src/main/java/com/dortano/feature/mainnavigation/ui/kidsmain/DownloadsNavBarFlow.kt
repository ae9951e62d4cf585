/*
 * Turns a UI state flow into a Boolean flow; each collect call collects the source through
 * DownloadsNavBarFlowCollector.
 */
package com.dortano.feature.mainnavigation.ui.kidsmain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadsNavBarFlow(
    private val source: Flow<KidsMainUiState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(DownloadsNavBarFlowCollector(collector))
    }
}
