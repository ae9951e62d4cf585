/*
 * A collector adapter that turns each emitted list of CallToAction into CTA set UI models and
 * passes the resulting list downstream.
 */
package com.dortano.feature.pdp.ui.presentation

import calltoaction.CallToAction
import com.dortano.feature.ctasets.toCtaSetModel
import collections.cta.CollectionsCtaSetUiModel
import kotlinx.coroutines.flow.FlowCollector

internal class FetchInitialDataMapCollector(
    private val downstream: FlowCollector<List<CollectionsCtaSetUiModel>>,
) : FlowCollector<List<CallToAction>> {
    override suspend fun emit(callToActionRawValue: List<CallToAction>) {
        // mapNotNull drops every action whose toCtaSetModel returns null, so three actions with
        // one that cannot be converted yield a two-element list, and an empty list is still
        // emitted.
        callToActionRawValue.mapNotNull { it.toCtaSetModel() }.let { callToActions -> downstream.emit(callToActions) }
    }
}
