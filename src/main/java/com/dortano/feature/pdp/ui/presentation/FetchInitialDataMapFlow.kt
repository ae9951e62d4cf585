/*
 * A cold Flow that maps each upstream list into CTA set UI models by wrapping the collector in
 * FetchInitialDataMapCollector.
 */
package com.dortano.feature.pdp.ui.presentation

import calltoaction.CallToAction
import collections.cta.CollectionsCtaSetUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FetchInitialDataMapFlow(
    private val upstream: Flow<List<CallToAction>>,
) : Flow<List<CollectionsCtaSetUiModel>> {
    override suspend fun collect(collector: FlowCollector<List<CollectionsCtaSetUiModel>>) {
        // Upstream is collected only when this flow is collected, and each collect gets its own
        // wrapper.
        upstream.collect(FetchInitialDataMapCollector(collector))
    }
}
