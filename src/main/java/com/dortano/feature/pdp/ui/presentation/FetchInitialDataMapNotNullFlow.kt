/*
 * A cold Flow view of a Result flow that yields only successful LinkedEpisodesMarker values,
 * filtered through FetchInitialDataMapNotNullCollector each time it is collected.
 */
package com.dortano.feature.pdp.ui.presentation

import app.catalog2.LinkedEpisodesMarker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import common.result.Result

internal class FetchInitialDataMapNotNullFlow(
    private val upstream: Flow<Result<LinkedEpisodesMarker, Throwable>>,
) : Flow<LinkedEpisodesMarker> {
    override suspend fun collect(collector: FlowCollector<LinkedEpisodesMarker>) {
        // Exceptions thrown by upstream, unlike emitted Failure values, still reach the caller.
        upstream.collect(FetchInitialDataMapNotNullCollector(collector))
    }
}
