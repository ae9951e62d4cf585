/*
 * Turns channel-screen events into analytics calls. `handle` dispatches each `ChannelEvent`
 * subtype to a private handler. Each handler builds a context-data map and sends it through the
 * `ActionSender`. Every handler first adds the global values from the `ContextDataProvider`, then
 * fixed section, page-type and link-detail strings plus fields taken from the event. Every handler
 * also uses the identifier from the `IdentifierProvider`, either as the `Site` field or as the
 * prefix of a page name. The class keeps no state between calls, so events can be handled in any
 * order.
 */
package com.dortano.feature.channels.analytics

import analytics2.ActionSender
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.sanitizeKey
import com.dortano.analytics.showEpisodeKey
import com.dortano.feature.channels.analytics.ChannelEvent.ChannelErrorContentEmbargo
import com.dortano.feature.channels.analytics.ChannelEvent.ChannelErrorPremiumContent
import com.dortano.feature.channels.analytics.ChannelEvent.ChannelSelected
import com.dortano.feature.channels.analytics.ChannelEvent.ChannelUpsellCTAClicked
import com.dortano.feature.channels.analytics.ChannelEvent.ChannelsDismissed
import com.dortano.feature.channels.analytics.ChannelEvent.ChannelsViewed
import com.dortano.feature.channels.analytics.ChannelEvent.LegacyChannelSelected
import com.dortano.feature.channels.analytics.ChannelEvent.NeighborhoodNavClicked

/**
 * Action names passed as the first argument of `sendAction`. `ERROR_ACTION` is shared by the
 * premium-content and embargo error handlers, so those two events differ only in the field values
 * they send.
 */
private const val VIEW_ACTION = "epgView"
private const val UPGRADE_CLICK_ACTION = "upgradeClick"
private const val LINK_CLICK_ACTION = "epgListingClick"
private const val ERROR_ACTION = "error"
private const val LEGACY_OPEN_LINK_ACTION = "Link Click"

/**
 * Used only by the neighborhood navigation handler.
 */
private const val NEIGHBORHOOD_NAV_CLICK_ACTION = "neighborhood-nav-click"

/**
 * Besides its three injected collaborators the class holds nothing. The global values and the
 * identifier are requested again on every event, so each send reflects them as they are at that
 * moment.
 */
@Instrumented
internal class ChannelsTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<ChannelEvent> {
    /**
     * Maps each event subtype to one handler. The legacy selection passes only its name and
     * unbound id, while the other handlers receive the whole event. The call suspends until the
     * chosen handler has sent its data.
     */
    override suspend fun handle(event: ChannelEvent) {
        when (event) {
            is ChannelsViewed -> handleLorbeRioOpenEvent()
            is ChannelsDismissed -> handleLorbeRioViewEvent()
            is LegacyChannelSelected -> handleLegacyChannelSelectedEvent(
                event.channelName,
                event.channelItemSelectedUnboundId,
            )

            is ChannelSelected -> handleChannelSelectedEvent(event)
            is ChannelUpsellCTAClicked -> handleChannelUpsellCTAClickedEvent(event)
            is ChannelErrorPremiumContent -> handleChannelErrorPremiumContentEvent(event)
            is ChannelErrorContentEmbargo -> handleChannelErrorContentEmbargoEvent(event)
            is NeighborhoodNavClicked -> handleNeighborhoodNavClickedEvent(event)
        }
    }

    /**
     * Called for `ChannelsViewed`. It is the only handler that reports through `sendEvent`. The
     * page name built from the identifier is the first argument, for example identifier "abc"
     * gives "abc:channels:epg". The map carries no `PageName` or `LinkDetails` field.
     */
    private suspend fun handleLorbeRioOpenEvent() {
        val data = com.dortano.analytics.api.buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            put(AnalyticsField.Site, analyticsInfoProvider.getIdentifier())
            put(AnalyticsField.PageType, "epg")
            put(AnalyticsField.SiteSection, "channels")
            put(AnalyticsField.SubSection0, "channels")
            put(AnalyticsField.SubSection1, "epg")
        }
        applicationFrameworkTrackers.sendEvent("${analyticsInfoProvider.getIdentifier()}:channels:epg", data)
    }

    /**
     * Called for `ChannelsDismissed`. It sends `VIEW_ACTION` with a "load" link detail. Here the
     * page name goes into the map instead of being passed as the first argument.
     */
    private suspend fun handleLorbeRioViewEvent() {
        val data = com.dortano.analytics.api.buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:channels:epg")
            put(AnalyticsField.PageType, "epg")
            put(AnalyticsField.SiteSection, "channels")
            put(AnalyticsField.SubSection0, "channels")
            put(AnalyticsField.SubSection1, "epg")
            put(AnalyticsField.LinkDetails, "channels|epg|||load")
        }
        applicationFrameworkTrackers.sendAction(VIEW_ACTION, data)
    }

    private suspend fun handleChannelSelectedEvent(event: ChannelSelected) {
        // Two values are joined by x only when a list position exists. For example, channel 3 in
        // list 2 gives "3x2", and channel 3 with a null list position gives "3". That segment then
        // becomes "epg|channels|3x2|News|click" for a channel named "News".
        val positionString = if (event.listPosition != null) {
            "${event.channelPosition}x${event.listPosition}"
        } else {
            event.channelPosition.toString()
        }
        val data = com.dortano.analytics.api.buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:channels:epg")
            put(AnalyticsField.PageType, "epg")
            put(AnalyticsField.SiteSection, "channels")
            put(AnalyticsField.SubSection0, "channels")
            put(AnalyticsField.SubSection1, "epg")
            // The first two segments are "epg|channels" here, while the upsell handler writes
            // "channels|epg". The channel name is inserted unsanitized.
            put(AnalyticsField.LinkDetails, "epg|channels|$positionString|${event.channelName}|click")
        }
        applicationFrameworkTrackers.sendAction(LINK_CLICK_ACTION, data)
    }

    private suspend fun handleChannelUpsellCTAClickedEvent(event: ChannelUpsellCTAClicked) {
        // The sanitized name is reused for `ChannelName`, `Channel`, `ShowTitle` and the
        // show/episode key, so all four carry the same form of the name.
        val channelName = event.channelName.sanitizeKey()
        val showEpisodeKey = showEpisodeKey(channelName, event.seasonNumber, event.episodeNumber)
        val data = com.dortano.analytics.api.buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            put(AnalyticsField.Site, analyticsInfoProvider.getIdentifier())
            put(AnalyticsField.PageType, "epg")
            put(AnalyticsField.SiteSection, "channels")
            put(AnalyticsField.SubSection0, "Watch")
            put(AnalyticsField.ChannelName, channelName)
            put(
                AnalyticsField.LinkDetails,
                "channels|epg|${event.channelPosition}x${event.listPosition}|$channelName|click",
            )
            put(AnalyticsField.ContentId, event.contentId)
            put(AnalyticsField.Channel, channelName)
            put(AnalyticsField.ShowTitle, channelName)
            put(AnalyticsField.VideoTitle, showEpisodeKey)
            put(AnalyticsField.UnboundId, event.unboundId)
        }
        applicationFrameworkTrackers.sendAction(UPGRADE_CLICK_ACTION, data)
    }

    /**
     * Receives plain values rather than the event. `PageType` here is "channels", and this is the
     * only handler that sets `SubSection2`. The unbound id may be null and is passed through as
     * is.
     */
    private suspend fun handleLegacyChannelSelectedEvent(
        channelName: String,
        channelItemSelectedUnboundId: String?,
    ) {
        val data = com.dortano.analytics.api.buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            put(AnalyticsField.Site, analyticsInfoProvider.getIdentifier())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:channels:epg")
            put(AnalyticsField.PageType, "channels")
            put(AnalyticsField.SiteSection, "channels")
            put(AnalyticsField.SubSection0, "Watch")
            put(AnalyticsField.SubSection1, "channels")
            put(AnalyticsField.SubSection2, "collections")
            put(AnalyticsField.ChannelName, channelName.sanitizeKey())
            put(AnalyticsField.UnboundId, channelItemSelectedUnboundId)
        }
        applicationFrameworkTrackers.sendAction(LEGACY_OPEN_LINK_ACTION, data)
    }

    private suspend fun handleChannelErrorPremiumContentEvent(event: ChannelErrorPremiumContent) {
        val channelName = event.channelName.sanitizeKey()
        val showEpisodeKey = showEpisodeKey(channelName, event.seasonNumber, event.episodeNumber)
        val data = com.dortano.analytics.api.buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            put(AnalyticsField.SiteSection, "player")
            put(AnalyticsField.SubSection0, "player")
            put(AnalyticsField.SubSection1, event.streamType)
            put(AnalyticsField.PageType, "player")
            // The error and link-detail strings are fixed, so every premium-content error reports
            // the same code whatever the event holds. Only `SubSection1` and the content fields
            // vary.
            put(AnalyticsField.Error, "technical|OVP_00005:invalid-entitlements")
            put(AnalyticsField.LinkDetails, "player|player||invalid-entitlements|error")
            put(AnalyticsField.ContentId, event.contentId)
            put(AnalyticsField.Channel, channelName)
            put(AnalyticsField.ShowTitle, channelName)
            put(AnalyticsField.VideoTitle, showEpisodeKey)
            put(AnalyticsField.UnboundId, event.unboundId)
            put(AnalyticsField.Site, analyticsInfoProvider.getIdentifier())
        }
        applicationFrameworkTrackers.sendAction(ERROR_ACTION, data)
    }

    private suspend fun handleChannelErrorContentEmbargoEvent(event: ChannelErrorContentEmbargo) {
        val channelName = event.channelName.sanitizeKey()
        val showEpisodeKey = showEpisodeKey(channelName, event.seasonNumber, event.episodeNumber)
        val data = com.dortano.analytics.api.buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            // For a linear channel the four section fields are "channels", "channels", "epg" and
            // "epg". Otherwise they are "player", "player", the stream type and "player". Note
            // that the `SubSection0` condition is written negated but gives the same split.
            put(AnalyticsField.SiteSection, if (event.isLinearChannel) "channels" else "player")
            put(AnalyticsField.SubSection0, if (!event.isLinearChannel) "player" else "channels")
            put(AnalyticsField.SubSection1, if (event.isLinearChannel) "epg" else event.streamType)
            put(AnalyticsField.PageType, if (event.isLinearChannel) "epg" else "player")
            // The error is composed from the event. For example, type "technical", code "12" and
            // message "geo" give "technical|12:geo". `LinkDetails` stays in the fixed player form
            // even for linear channels.
            put(AnalyticsField.Error, "${event.errorType}|${event.errorCode}:${event.errorMessage}")
            put(AnalyticsField.LinkDetails, "player|player||out-of-network-geo-error|error")
            put(AnalyticsField.ContentId, event.contentId)
            put(AnalyticsField.Channel, channelName)
            put(AnalyticsField.ShowTitle, channelName)
            put(AnalyticsField.VideoTitle, showEpisodeKey)
            put(AnalyticsField.UnboundId, event.unboundId)
            put(AnalyticsField.Site, analyticsInfoProvider.getIdentifier())
        }
        applicationFrameworkTrackers.sendAction(ERROR_ACTION, data)
    }

    /**
     * Shares the page name and sections of the channel-selected handler, but sets `PageType` to
     * "channels" instead of "epg".
     */
    private suspend fun handleNeighborhoodNavClickedEvent(event: NeighborhoodNavClicked) {
        val data = com.dortano.analytics.api.buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:channels:epg")
            put(AnalyticsField.PageType, "channels")
            put(AnalyticsField.SiteSection, "channels")
            put(AnalyticsField.SubSection0, "channels")
            put(AnalyticsField.SubSection1, "epg")
            // The neighborhood fills the fourth segment and the position segment is left empty.
            // For example, "Sports" gives "epg|channels||Sports|click".
            put(AnalyticsField.LinkDetails, "epg|channels||${event.neighborhood}|click")
        }
        applicationFrameworkTrackers.sendAction(NEIGHBORHOOD_NAV_CLICK_ACTION, data)
    }
}
