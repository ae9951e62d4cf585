/*
 * Declares the channel navigation intents as a sealed class: going home, or an upsell that carries
 * the segments and descriptive fields of the content that triggered it.
 */
package com.dortano.feature.channels.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.ui.arch.NavigationIntent

@Instrumented
internal sealed class ChannelsNavEvent : NavigationIntent {

    data object NavigateToHome : ChannelsNavEvent()

    /**
     * The three segment fields, channel, contentId, videoTitle and upsellAssetContentType have no
     * defaults, so callers must pass them even when null, while episodeAvailability defaults to
     * Unknown rather than null.
     */
    data class UpsellIxviRix(
        val requiredContentSegments: List<String>?,
        val requiredAccountSegments: List<String>?,
        val contentSegments: Set<String>,
        val badging: String? = null,
        val channel: String?,
        val contentId: String?,
        val episodeAvailability: AssetAccessRight? = AssetAccessRight.Unknown,
        val episodeAvailabilityStatus: String? = null,
        val genre: String? = null,
        val rail: String? = null,
        val railId: String? = null,
        val showTitle: String? = null,
        val unboundId: String? = null,
        val videoTitle: String?,
        val genreList: List<String>? = null,
        val upsellAssetContentType: ContentType,
    ) : ChannelsNavEvent()
}
