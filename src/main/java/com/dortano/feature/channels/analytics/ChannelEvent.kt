/*
 * Defines the analytics events for the channels feature as one closed hierarchy, so a `when` over
 * ChannelEvent must cover every case. Two events are stateless singletons; the rest are data
 * classes keyed by channel name with optional content identifiers.
 */
package com.dortano.feature.channels.analytics

import com.dortano.analytics.api.AnalyticsEvent

sealed class ChannelEvent : AnalyticsEvent {

    object ChannelsViewed : ChannelEvent()

    object ChannelsDismissed : ChannelEvent()

    /**
     * listPosition is nullable here, while ChannelUpsellCTAClicked requires it.
     */
    data class ChannelSelected(
        val channelName: String,
        val channelPosition: Int,
        val listPosition: Int?
    ) : ChannelEvent()

    data class ChannelErrorPremiumContent(
        val channelName: String,
        val contentId: String?,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val unboundId: String?,
        val streamType: String?
    ) : ChannelEvent()

    /**
     * Extends the premium-content fields with a required error type and code, an optional message
     * and a linear-channel flag.
     */
    data class ChannelErrorContentEmbargo(
        val channelName: String,
        val contentId: String?,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val unboundId: String?,
        val streamType: String?,
        val errorType: String,
        val errorCode: String,
        val errorMessage: String?,
        val isLinearChannel: Boolean
    ) : ChannelEvent()

    data class ChannelUpsellCTAClicked(
        val channelName: String,
        val channelPosition: Int,
        val listPosition: Int,
        val contentId: String?,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val unboundId: String?
    ) : ChannelEvent()

    /**
     * Carries only the neighborhood name and no channel fields.
     */
    data class NeighborhoodNavClicked(val neighborhood: String) : ChannelEvent()
    data class LegacyChannelSelected(
        val channelName: String,
        val channelItemSelectedUnboundId: String?
    ) : ChannelEvent()
}
