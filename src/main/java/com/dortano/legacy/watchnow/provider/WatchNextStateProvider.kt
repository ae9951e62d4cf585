/*
 * Declares how a watch-next state is built from an episode, its CTA labels and the series' content
 * segments.
 */
package com.dortano.legacy.watchnow.provider

import app.collection.model.SmartCtaLabels
import pdp.series.Episode
import watchnext.state.WatchNextState

interface WatchNextStateProvider {
    suspend fun getWatchNextState(
        episode: Episode,
        smartCtaLabels: SmartCtaLabels,
        seriesContentSegments: List<String>,
    ): WatchNextState
}
