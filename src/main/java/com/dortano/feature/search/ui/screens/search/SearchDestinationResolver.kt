package com.dortano.feature.search.ui.screens.search

import com.newrelic.agent.android.instrumentation.Instrumented
import app.tiles3.TrackableItem

@Instrumented
interface SearchDestinationResolver {
    /**
     * Suspends, so callers must be in a coroutine; null when the tile resolves to no destination,
     * railId null when the tile was not reached from a rail.
     */
    suspend fun resolveDestination(
        tileUiModel: TrackableItem,
        railId: String?
    ): SearchDestination?
}
