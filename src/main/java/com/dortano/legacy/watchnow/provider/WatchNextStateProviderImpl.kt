/*
 * Builds a WatchNextState.Data for an episode. NextActionProvider supplies the next action from
 * the series segments, and the episode, its stream position and the supplied CTA and accessibility
 * labels are wrapped in a WatchNext.
 */
package com.dortano.legacy.watchnow.provider

import app.collection.model.SmartCtaLabels
import app.watchnext.WatchNext
import pdp.series.Episode
import watchnext.state.WatchNextState

internal class WatchNextStateProviderImpl(
    private val nextActionProvider: NextActionProvider,
) : WatchNextStateProvider {

    override suspend fun getWatchNextState(
        episode: Episode,
        smartCtaLabels: SmartCtaLabels,
        seriesContentSegments: List<String>,
    ): WatchNextState {
        // The next action is derived from the series segments the caller passes.
        val nextAction = nextActionProvider.get(seriesContentSegments)

        // Always returns Data, never another state; the stream position is read from the episode,
        // not from the labels.
        return WatchNextState.Data(
            WatchNext(
                nextAction = nextAction,
                streamPosition = episode.streamPosition,
                asset = episode,
                ctaLabel = smartCtaLabels.ctaLabel,
                ctaAccessibilityLabel = smartCtaLabels.ctaAccessibility,
            )
        )
    }
}
