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
        // The next action is derived from the episode's own segments; the series segments argument
        // is not used here.
        val nextAction = nextActionProvider.getNextAction(episode.contentSegments)

        // Always yields the data state; no failure state is produced by this implementation.
        return WatchNextState.WatchNextData(
            WatchNext(
                nextAction = nextAction,
                streamPosition = episode.streamPosition,
                nextEpisode = episode,
                ctaLabel = smartCtaLabels.ctaLabel,
                ctaAccessibility = smartCtaLabels.ctaAccessibility,
            )
        )
    }
}
