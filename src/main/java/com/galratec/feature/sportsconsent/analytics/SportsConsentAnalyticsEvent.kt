package com.galratec.feature.sportsconsent.analytics

import com.galratec.feature.sportsconsent.SportsLeague
import com.dortano.analytics.api.AnalyticsEvent

/**
 * Describes analytics events in relation to Sports playback consent
 *
 * @property streamType the [String] describing the stream type enqueued
 * @property sportsLeague the [SportsLeague] describing the sports type enqueued
 */
sealed class SportsConsentAnalyticsEvent(
    val streamType: String,
    val sportsLeague: SportsLeague,
) : AnalyticsEvent {

    /**
     * Events to record when a user enqueues a sports stream type.
     */
    class SportsLiveStreamEvent(
        streamType: String,
        sportsLeague: SportsLeague,
    ) : SportsConsentAnalyticsEvent(streamType, sportsLeague)

    /**
     * Event to record when a user enqueues a sports replay stream.
     */
    class SportsReplayStreamEvent(
        streamType: String,
        sportsLeague: SportsLeague,
    ) : SportsConsentAnalyticsEvent(streamType, sportsLeague)

    /**
     * Event to record when a user enqueues a sports highlights stream.
     */
    class SportsHighlightsStreamEvent(
        streamType: String,
        sportsLeague: SportsLeague,
    ) : SportsConsentAnalyticsEvent(streamType, sportsLeague)

    /**
     * Event to record when a user enqueues a sports clip stream.
     */
    class SportsClipStreamEvent(
        streamType: String,
        sportsLeague: SportsLeague,
    ) : SportsConsentAnalyticsEvent(streamType, sportsLeague)

    /**
     * Event to record when a user enqueues an on-demand sports stream. Every subclass carries only
     * the shared stream type and league.
     */
    class SportsOnDemandStreamEvent(
        streamType: String,
        sportsLeague: SportsLeague,
    ) : SportsConsentAnalyticsEvent(streamType, sportsLeague)
}
