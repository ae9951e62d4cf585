/*
 * Lists where the search tile actions menu can navigate, as a sealed set of NavigationIntent
 * values. Tile events carry the ContentMarker, channel events carry a service key, and paywall
 * events also carry content and account segment lists, either of which may be null.
 */
package com.dortano.feature.search.ui.screens.actionsmenu

import app.catalog2.ContentMarker
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.NavigationIntent

@Instrumented
internal sealed interface SearchNavigationEvent : NavigationIntent {
    data object NavigateBack : SearchNavigationEvent

    data class OpenPdp(val tile: ContentMarker) : SearchNavigationEvent

    data class OpenPaywall(
        val tile: ContentMarker,
        val requiredContentSegments: List<String>?,
        val requiredAccountSegments: List<String>?
    ) : SearchNavigationEvent

    data class OpenTrailer(val tile: ContentMarker) : SearchNavigationEvent

    data class OpenPlayer(val tile: ContentMarker) : SearchNavigationEvent

    /**
     * Carries no data, unlike OpenChannelAndPlayer, which names its channel by service key.
     */
    data object OpenChannel : SearchNavigationEvent

    data class OpenChannelAndPlayer(
        val serviceKey: String
    ) : SearchNavigationEvent

    data class OpenChannelPaywall(
        val serviceKey: String,
        val requiredContentSegments: List<String>?,
        val requiredAccountSegments: List<String>?
    ) : SearchNavigationEvent
}
