/*
 * Maps a collections CTA type, with its tile and optional rail id, to a SearchDestination; a null
 * result means no destination.
 */
package com.dortano.feature.search.ui.screens.search

import collections.cta.CollectionsCtaSetUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import app.catalog.model.Content

@Instrumented
interface SearchDestinationFactory {
    fun createDestination(
        type: CollectionsCtaSetUiModel.Type,
        tile: Content,
        railId: String?
    ): SearchDestination?
}
