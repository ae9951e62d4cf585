/*
 * Turns sports consent analytics events into tracking actions sent through the ActionSender.
 * handle reads the SportsConsentManagementLegacy flag on each call and routes the event, by its
 * subtype, to a legacy handler or a current handler. Every handler that sends builds its context
 * data the same way: the global context values first, then page name, site section, both
 * subsections and page type taken from the event's streamType, and last a LinkDetails string. The
 * legacy handlers pick a per-league action name and fixed link text. The current handlers always
 * send playerEventClick and build the link text from the league's configKey.
 */
package com.galratec.feature.sportsconsent.analytics

import analytics2.ActionSender
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.galratec.feature.sportsconsent.SportsLeague
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

/**
 * The four constructor dependencies are private vals and are only read. The identifier and the
 * global context values are fetched again each time a handler runs, so they are not fixed when the
 * tracker is built.
 */
@Instrumented
class SportsConsentTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val featureFlags: FeatureFlags,
) : TypedEventHandler<SportsConsentAnalyticsEvent> {

    /**
     * The flag is checked on every call rather than once at construction, so switching it takes
     * effect from the next event handled.
     */
    override suspend fun handle(event: SportsConsentAnalyticsEvent) {
        // With the legacy flag on, only three of the five subtypes produce an action. Replay and
        // highlights events are accepted and dropped without sending anything.
        if (featureFlags.isEnabled(FeatureFlag.SportsConsentManagementLegacy)) {
            when (event) {
                is SportsConsentAnalyticsEvent.SportsLiveStreamEvent -> handleLegacyAcceptedEvent(event)
                is SportsConsentAnalyticsEvent.SportsOnDemandStreamEvent -> handleLegacyRefusedEvent(event)
                is SportsConsentAnalyticsEvent.SportsClipStreamEvent -> handleLegacyPromptDisplayedEvent(event)
                is SportsConsentAnalyticsEvent.SportsReplayStreamEvent -> { /* No action needed for legacy */ }
                is SportsConsentAnalyticsEvent.SportsHighlightsStreamEvent -> { /* No action needed for legacy */ }
            }
        } else {
            // With the flag off, each of the five subtypes has its own handler, and each handler
            // calls sendAction exactly once, so every event sends one action.
            when (event) {
                is SportsConsentAnalyticsEvent.SportsLiveStreamEvent -> handleAcceptedEvent(event)
                is SportsConsentAnalyticsEvent.SportsOnDemandStreamEvent -> handleRefusedEvent(event)
                is SportsConsentAnalyticsEvent.SportsClipStreamEvent -> handlePromptDisplayedEvent(event)
                is SportsConsentAnalyticsEvent.SportsHighlightsStreamEvent -> handlePromptDismissUserEvent(event)
                is SportsConsentAnalyticsEvent.SportsReplayStreamEvent -> handlePromptDismissTimeoutEvent(event)
            }
        }
    }

    /**
     * Sends playerEventClick with an allow link for a live stream event. For example, an
     * identifier of id, a streamType of live and a configKey of k give a PageName of
     * id:live:player-event and LinkDetails of k|prompt||k-data-tracking-allow|click.
     */
    private suspend fun handleAcceptedEvent(event: SportsConsentAnalyticsEvent.SportsLiveStreamEvent) {
        val streamType = event.streamType
        val consent = event.sportsLeague.configKey
        applicationFrameworkTrackers.sendAction(
            "playerEventClick",
            buildContextData {
                // The global values are added first and the event-specific fields after them, and
                // every handler in this class uses this same order.
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                // PageName joins the identifier, the streamType and a fixed player-event suffix
                // with colons. The streamType also fills SiteSection and both subsections, so
                // these four fields always carry the same stream type.
                put(AnalyticsField.PageName, "${analyticsInfoProvider.identifier}:$streamType:player-event")
                put(AnalyticsField.SiteSection, streamType)
                put(AnalyticsField.SubSection0, streamType)
                put(AnalyticsField.SubSection1, streamType)
                put(AnalyticsField.PageType, "player")
                // The link text has five pipe-separated fields with the third left empty, the same
                // layout as every other LinkDetails string in this class.
                put(AnalyticsField.LinkDetails, "$consent|prompt||$consent-data-tracking-allow|click")
            },
        )
    }

    /**
     * Legacy path for live stream events. Here the league is carried in the action name itself
     * rather than in a shared playerEventClick, and the league's configKey is not used.
     */
    private suspend fun handleLegacyAcceptedEvent(event: SportsConsentAnalyticsEvent.SportsLiveStreamEvent) {
        val streamType = event.streamType
        // This when is an expression over SportsLeague with no else branch, so it must cover every
        // league. Adding a league stops compilation here and in the other two legacy handlers
        // until each gives a name and link pair for it.
        val (eventName, linkDetails) = when (event.sportsLeague) {
            SportsLeague.NflLeague -> "nflDataShareAllow" to "nfl-consent-prompt|prompt||nfl-data-tracking-allow|click"
            SportsLeague.NbaLeague -> "nbaDataShareAllow" to "nba-consent-prompt|prompt||nba-data-tracking-allow|click"
            SportsLeague.WnbaLeague -> "wnbaDataShareAllow" to "wnba-consent-prompt|prompt||wnba-data-tracking-allow|click"
        }
        applicationFrameworkTrackers.sendAction(
            action = eventName,
            globalParameters = buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, "${analyticsInfoProvider.identifier}:$streamType:player-event")
                put(AnalyticsField.SiteSection, streamType)
                put(AnalyticsField.SubSection0, streamType)
                put(AnalyticsField.SubSection1, streamType)
                put(AnalyticsField.PageType, "player")
                put(AnalyticsField.LinkDetails, linkDetails)
            },
        )
    }

    /**
     * Legacy prompt-shown action for clip stream events. Its link text ends in notification rather
     * than click, and the action name ends in DataSharePrompt.
     */
    private suspend fun handleLegacyPromptDisplayedEvent(event: SportsConsentAnalyticsEvent.SportsClipStreamEvent) {
        val streamType = event.streamType
        val (eventName, linkDetails) = when (event.sportsLeague) {
            SportsLeague.NflLeague -> "nflDataSharePrompt" to "nfl-consent-prompt|prompt||nfl-data-tracking-prompt|notification"
            SportsLeague.NbaLeague -> "nbaDataSharePrompt" to "nba-consent-prompt|prompt||nba-data-tracking-prompt|notification"
            SportsLeague.WnbaLeague -> "wnbaDataSharePrompt" to "wnba-consent-prompt|prompt||wnba-data-tracking-prompt|notification"
        }
        applicationFrameworkTrackers.sendAction(
            action = eventName,
            globalParameters = buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, "${analyticsInfoProvider.identifier}:$streamType:player-event")
                put(AnalyticsField.SiteSection, streamType)
                put(AnalyticsField.SubSection0, streamType)
                put(AnalyticsField.SubSection1, streamType)
                put(AnalyticsField.PageType, "player")
                put(AnalyticsField.LinkDetails, linkDetails)
            },
        )
    }

    /**
     * Legacy do-not-allow action for on-demand stream events, sent as nflDataShareNo,
     * nbaDataShareNo or wnbaDataShareNo depending on the league.
     */
    private suspend fun handleLegacyRefusedEvent(event: SportsConsentAnalyticsEvent.SportsOnDemandStreamEvent) {
        val streamType = event.streamType
        val (eventName, linkDetails) = when (event.sportsLeague) {
            SportsLeague.NflLeague -> "nflDataShareNo" to "nfl-consent-prompt|prompt||nfl-data-tracking-do-not-allow|click"
            SportsLeague.NbaLeague -> "nbaDataShareNo" to "nba-consent-prompt|prompt||nba-data-tracking-do-not-allow|click"
            SportsLeague.WnbaLeague -> "wnbaDataShareNo" to "wnba-consent-prompt|prompt||wnba-data-tracking-do-not-allow|click"
        }
        applicationFrameworkTrackers.sendAction(
            action = eventName,
            globalParameters = buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, "${analyticsInfoProvider.identifier}:$streamType:player-event")
                put(AnalyticsField.SiteSection, streamType)
                put(AnalyticsField.SubSection0, streamType)
                put(AnalyticsField.SubSection1, streamType)
                put(AnalyticsField.PageType, "player")
                put(AnalyticsField.LinkDetails, linkDetails)
            },
        )
    }

    /**
     * Timeout dismissal for replay stream events, reported with a time-out|dismiss ending. The
     * legacy path has no counterpart for this event and sends nothing.
     */
    private suspend fun handlePromptDismissTimeoutEvent(event: SportsConsentAnalyticsEvent.SportsReplayStreamEvent) {
        val streamType = event.streamType
        val consent = event.sportsLeague.configKey
        applicationFrameworkTrackers.sendAction(
            "playerEventClick",
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, "${analyticsInfoProvider.identifier}:$streamType:player-event")
                put(AnalyticsField.SiteSection, streamType)
                put(AnalyticsField.SubSection0, streamType)
                put(AnalyticsField.SubSection1, streamType)
                put(AnalyticsField.PageType, "player")
                put(AnalyticsField.LinkDetails, "$consent|prompt||$consent-data-tracking-time-out|dismiss")
            },
        )
    }

    /**
     * User dismissal for highlights stream events, reported with a user-dismiss|dismiss ending. As
     * with replay events, the legacy path sends nothing for this subtype.
     */
    private suspend fun handlePromptDismissUserEvent(event: SportsConsentAnalyticsEvent.SportsHighlightsStreamEvent) {
        val streamType = event.streamType
        val consent = event.sportsLeague.configKey
        applicationFrameworkTrackers.sendAction(
            "playerEventClick",
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, "${analyticsInfoProvider.identifier}:$streamType:player-event")
                put(AnalyticsField.SiteSection, streamType)
                put(AnalyticsField.SubSection0, streamType)
                put(AnalyticsField.SubSection1, streamType)
                put(AnalyticsField.PageType, "player")
                put(AnalyticsField.LinkDetails, "$consent|prompt||$consent-data-tracking-user-dismiss|dismiss")
            },
        )
    }

    /**
     * Prompt-shown action for clip stream events. Like the legacy prompt, its link text ends in
     * notification, but the action name stays playerEventClick.
     */
    private suspend fun handlePromptDisplayedEvent(event: SportsConsentAnalyticsEvent.SportsClipStreamEvent) {
        val streamType = event.streamType
        val consent = event.sportsLeague.configKey
        applicationFrameworkTrackers.sendAction(
            "playerEventClick",
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, "${analyticsInfoProvider.identifier}:$streamType:player-event")
                put(AnalyticsField.SiteSection, streamType)
                put(AnalyticsField.SubSection0, streamType)
                put(AnalyticsField.SubSection1, streamType)
                put(AnalyticsField.PageType, "player")
                put(AnalyticsField.LinkDetails, "$consent|prompt||$consent-data-tracking-prompt|notification")
            },
        )
    }

    /**
     * Do-not-allow action for on-demand stream events. All five current handlers share every field
     * except LinkDetails, so a change to a common field has to be repeated in each of them.
     */
    private suspend fun handleRefusedEvent(event: SportsConsentAnalyticsEvent.SportsOnDemandStreamEvent) {
        val streamType = event.streamType
        val consent = event.sportsLeague.configKey
        applicationFrameworkTrackers.sendAction(
            "playerEventClick",
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, "${analyticsInfoProvider.identifier}:$streamType:player-event")
                put(AnalyticsField.SiteSection, streamType)
                put(AnalyticsField.SubSection0, streamType)
                put(AnalyticsField.SubSection1, streamType)
                put(AnalyticsField.PageType, "player")
                put(AnalyticsField.LinkDetails, "$consent|prompt||$consent-data-tracking-do-not-allow|click")
            },
        )
    }

    private companion object
}
