package com.dortano.feature.search.ui.screens.search

import com.newrelic.agent.android.instrumentation.Instrumented
import app.tiles3.TrackableItem

@Instrumented
interface SearchDestinationResolver {
    /**
     * Suspends, so callers must be in a coroutine; every tile maps to exactly one destination.
     */
    suspend fun resolveDestination(
        tileUiModel: TrackableItem,
        railId: String
    ): SearchDestination
}
