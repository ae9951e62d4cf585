/*
 * A collector adapter that unwraps Result values, forwarding the LinkedEpisodesMarker held by each
 * success; the error inside a Failure is dropped here and never reported.
 */
package com.dortano.feature.pdp.ui.presentation

import app.catalog2.LinkedEpisodesMarker
import kotlinx.coroutines.flow.FlowCollector
import common.result.Result

internal class FetchInitialDataMapNotNullCollector(
    private val downstream: FlowCollector<LinkedEpisodesMarker>,
) : FlowCollector<Result<LinkedEpisodesMarker, Throwable>> {
    /**
     * The when yields either the success value or null, and the safe call ?.let emits only
     * non-null values, so a Failure neither reaches downstream nor ends collection.
     */
    override suspend fun emit(linkedEpisodeMarkerRawValue: Result<LinkedEpisodesMarker, Throwable>) {
        // Failures are skipped; only successful values are passed on.
        when (linkedEpisodeMarkerRawValue) {
            is Result.Success -> linkedEpisodeMarkerRawValue.value
            is Result.Failure -> null
        }?.let { filteredLinkedEpisodeMarker ->
            downstream.emit(
                value = filteredLinkedEpisodeMarker,
            )
        }
    }
}
