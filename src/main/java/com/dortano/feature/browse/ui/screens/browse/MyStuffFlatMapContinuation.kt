/*
 * For a given group, pushes every CTA state from the view model's My Stuff CTA handler into the
 * supplied collector.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import app.collections.group.GroupUiModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

@Instrumented
class MyStuffFlatMapContinuation(private val viewModel: BrowseViewModel) {
    /**
     * emitAll suspends the caller until the handler's state flow completes.
     */
    suspend operator fun invoke(
        collector: FlowCollector<Any>,
        group: GroupUiModel
    ) =
        collector.emitAll(
            viewModel.getMyStuffCtaHandler()
                .observeCtaStates(group)
        )
}
