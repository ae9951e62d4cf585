/*
 * Each collect runs the Boolean source through OfflineModeCollector, where true values are checked
 * with the view model's limited-access use case.
 */
package com.dortano.feature.mainnavigation.ui.kidsmain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OfflineModeFlow(
    private val source: Flow<Boolean>,
    private val viewModel: KidsMainViewModel,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(OfflineModeCollector(collector, viewModel))
    }
}
