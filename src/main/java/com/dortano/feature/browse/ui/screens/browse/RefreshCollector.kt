/*
 * Each Unit emission makes the view model refresh its menu state.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class RefreshCollector(
    private val viewModel: BrowseViewModel
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // The emitted value carries no data, so only the arrival of the event matters.
        viewModel.triggerRefreshMenuState()
    }
}
