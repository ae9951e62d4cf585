/*
 * Turns each NotificationEvent into analytics context data and sends it as one action through the
 * ActionSender. A TalviTiaExceeded event is described by its origin: five builder methods map the
 * origin to a page name, a site section, three subsections and a page type, and the result goes
 * out as a "notification" action. Dismissed, Confirmed and Opened events share one path. That path
 * sends fixed "browse" fields and a link-details string made from a per-event link name and
 * interaction, as a "buttonClick" action. Both paths start from the global values the
 * ContextDataProvider returns at that moment, and every page name on the exceeded path begins with
 * the prefix read once at construction.
 */
package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.NotificationEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

/**
 * Handles NotificationEvent only. The global-values provider and the ActionSender are kept as
 * fields and used on every event, while the IdentifierProvider is consulted just once, below.
 */
@Instrumented
internal class ApplicationAnalyticsProfilesTalviTiaTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    analyticsInfoProvider: IdentifierProvider
) : TypedEventHandler<NotificationEvent> {
    /**
     * Read once when the tracker is built, so every page name built later uses this value even if
     * the provider would return another one afterwards. Examples below assume a prefix of "p";
     * with it, a Home origin yields "p:channels:epg".
     */
    private val analyticsPrefix: String = analyticsInfoProvider.getIdentifier()
    /**
     * Every branch ends in exactly one sendAction call. The three migration branches differ only
     * in the link name and interaction they pass to the shared handler.
     */
    override suspend fun handle(event: NotificationEvent) {
        when (event) {
            is NotificationEvent.TalviTiaExceeded -> handleTalviTiaExceededNotificationEvent(event)
            is NotificationEvent.Dismissed -> handleTalviTiaMigrationNotificationEvent(
                linkName = "maturity-migration-dismiss",
                interaction = "dismiss"
            )

            is NotificationEvent.Confirmed -> handleTalviTiaMigrationNotificationEvent(
                linkName = "maturity-migration-notification",
                interaction = "notification"
            )

            is NotificationEvent.Opened -> handleTalviTiaMigrationNotificationEvent(
                linkName = "maturity-migration-go-to-settings",
                interaction = "settings"
            )
        }
    }

    /**
     * Builds the colon-separated page name from the prefix and the origin. Titles and section
     * names are lowercased, so a PdpOrigin titled "My Show" gives "p:details:my show". For Nba the
     * classification may be null, and the string template then inserts the text "null", giving
     * "p:null:player". Playlist and VerticalVideo produce the same name.
     */
    private fun buildPageName(origin: NotificationEvent.TalviTiaExceeded.Origin): String {
        // Used as an expression with no else branch, so it must cover every Origin subtype. Adding
        // a subtype makes compilation fail here and in the other four builders until each one maps
        // it.
        return when (origin) {
            is NotificationEvent.TalviTiaExceeded.Origin.Binge ->
                "$analyticsPrefix:${AnalyticsFormatter.linearOrVodLabel(origin.contentType)}:player-event"

            is NotificationEvent.TalviTiaExceeded.Origin.Search ->
                "$analyticsPrefix:mytv:continue watching"

            is NotificationEvent.TalviTiaExceeded.Origin.Home ->
                "$analyticsPrefix:channels:epg"

            is NotificationEvent.TalviTiaExceeded.Origin.Collections2 ->
                "$analyticsPrefix:${origin.sectionName.lowercase()}"

            is NotificationEvent.TalviTiaExceeded.Origin.Nba ->
                "$analyticsPrefix:${origin.classification?.lowercase()}:player"

            is NotificationEvent.TalviTiaExceeded.Origin.PdpOrigin ->
                "$analyticsPrefix:details:${origin.assetTitle.lowercase()}"

            is NotificationEvent.TalviTiaExceeded.Origin.PdpEpisodeList ->
                "$analyticsPrefix:details:episodes:${origin.assetTitle.lowercase()}"

            is NotificationEvent.TalviTiaExceeded.Origin.Playlist ->
                "${analyticsPrefix}:playlist"

            is NotificationEvent.TalviTiaExceeded.Origin.Watchlist ->
                "${analyticsPrefix}:search:search-results"

            is NotificationEvent.TalviTiaExceeded.Origin.VerticalVideo ->
                "${analyticsPrefix}:playlist"

            is NotificationEvent.TalviTiaExceeded.Origin.ZentaBex ->
                "${analyticsPrefix}:zentabex"

            is NotificationEvent.TalviTiaExceeded.Origin.VelletixLive ->
                "${analyticsPrefix}:velletix"
        }
    }

    /**
     * Returns only constant strings, unlike the other builders, which read fields of some origins.
     * Several origins share "player" here even where their page names differ.
     */
    private fun buildPageType(origin: NotificationEvent.TalviTiaExceeded.Origin): String {
        return when (origin) {
            is NotificationEvent.TalviTiaExceeded.Origin.Binge -> "player"
            is NotificationEvent.TalviTiaExceeded.Origin.Search -> "mytv"
            is NotificationEvent.TalviTiaExceeded.Origin.Home -> "channels"
            is NotificationEvent.TalviTiaExceeded.Origin.Collections2 -> "home"
            is NotificationEvent.TalviTiaExceeded.Origin.Nba -> "player"
            is NotificationEvent.TalviTiaExceeded.Origin.PdpOrigin -> "details"
            is NotificationEvent.TalviTiaExceeded.Origin.PdpEpisodeList -> "details"
            is NotificationEvent.TalviTiaExceeded.Origin.Playlist -> "player"
            is NotificationEvent.TalviTiaExceeded.Origin.Watchlist -> "search"
            is NotificationEvent.TalviTiaExceeded.Origin.VerticalVideo -> "player"
            is NotificationEvent.TalviTiaExceeded.Origin.ZentaBex -> "player"
            is NotificationEvent.TalviTiaExceeded.Origin.VelletixLive -> "player"
        }
    }

    /**
     * Mostly matches buildPageType, with two exceptions. Collections2 uses its lowercased section
     * name. Nba also carries the prefix, so classification "Live" gives "p:live", and a null
     * classification gives "p:null".
     */
    private fun buildSiteSection(origin: NotificationEvent.TalviTiaExceeded.Origin): String {
        return when (origin) {
            is NotificationEvent.TalviTiaExceeded.Origin.Binge -> "player"
            is NotificationEvent.TalviTiaExceeded.Origin.Search -> "mytv"
            is NotificationEvent.TalviTiaExceeded.Origin.Home -> "channels"
            is NotificationEvent.TalviTiaExceeded.Origin.Collections2 -> origin.sectionName.lowercase()
            is NotificationEvent.TalviTiaExceeded.Origin.Nba -> "$analyticsPrefix:${origin.classification?.lowercase()}"
            is NotificationEvent.TalviTiaExceeded.Origin.PdpOrigin -> "details"
            is NotificationEvent.TalviTiaExceeded.Origin.PdpEpisodeList -> "details"
            is NotificationEvent.TalviTiaExceeded.Origin.Playlist -> "player"
            is NotificationEvent.TalviTiaExceeded.Origin.Watchlist -> "search"
            is NotificationEvent.TalviTiaExceeded.Origin.VerticalVideo -> "player"
            is NotificationEvent.TalviTiaExceeded.Origin.ZentaBex -> "player"
            is NotificationEvent.TalviTiaExceeded.Origin.VelletixLive -> "player"
        }
    }

    /**
     * Nullable because Nba forwards its classification lowercased only when present, and null
     * otherwise. Every other origin yields a value. Home returns "Watch" with a capital letter,
     * while the other constant labels are lowercase.
     */
    private fun buildSubSection0(origin: NotificationEvent.TalviTiaExceeded.Origin): String? {
        return when (origin) {
            is NotificationEvent.TalviTiaExceeded.Origin.Binge -> AnalyticsFormatter.linearOrVodLabel(origin.contentType)
            is NotificationEvent.TalviTiaExceeded.Origin.Search -> "mytv"
            is NotificationEvent.TalviTiaExceeded.Origin.Home -> "Watch"
            is NotificationEvent.TalviTiaExceeded.Origin.Collections2 -> origin.sectionName.lowercase()
            is NotificationEvent.TalviTiaExceeded.Origin.Nba -> origin.classification?.lowercase()
            is NotificationEvent.TalviTiaExceeded.Origin.PdpOrigin -> "details"
            is NotificationEvent.TalviTiaExceeded.Origin.PdpEpisodeList -> "details"
            is NotificationEvent.TalviTiaExceeded.Origin.Playlist -> "player"
            is NotificationEvent.TalviTiaExceeded.Origin.Watchlist -> "search"
            is NotificationEvent.TalviTiaExceeded.Origin.VerticalVideo -> "player"
            is NotificationEvent.TalviTiaExceeded.Origin.ZentaBex -> "player"
            is NotificationEvent.TalviTiaExceeded.Origin.VelletixLive -> "player"
        }
    }

    /**
     * Returns null for Collections2, Nba, PdpOrigin and PdpEpisodeList. Content-type origins go
     * through linearOrVodLabel, except VelletixLive, which uses contentTypeCategory instead.
     */
    private fun buildSubSection1(origin: NotificationEvent.TalviTiaExceeded.Origin): String? {
        return when (origin) {
            is NotificationEvent.TalviTiaExceeded.Origin.Binge -> AnalyticsFormatter.linearOrVodLabel(origin.contentType)
            is NotificationEvent.TalviTiaExceeded.Origin.Search -> "mytv"
            is NotificationEvent.TalviTiaExceeded.Origin.Home -> "channels"
            is NotificationEvent.TalviTiaExceeded.Origin.Collections2 -> null
            is NotificationEvent.TalviTiaExceeded.Origin.Nba -> null
            is NotificationEvent.TalviTiaExceeded.Origin.PdpOrigin -> null
            is NotificationEvent.TalviTiaExceeded.Origin.PdpEpisodeList -> null
            is NotificationEvent.TalviTiaExceeded.Origin.Playlist ->
                AnalyticsFormatter.linearOrVodLabel(origin.contentType)

            is NotificationEvent.TalviTiaExceeded.Origin.Watchlist -> "search-results"
            is NotificationEvent.TalviTiaExceeded.Origin.VerticalVideo -> AnalyticsFormatter.linearOrVodLabel(origin.contentType)
            is NotificationEvent.TalviTiaExceeded.Origin.ZentaBex -> AnalyticsFormatter.linearOrVodLabel(origin.contentType)
            is NotificationEvent.TalviTiaExceeded.Origin.VelletixLive ->
                AnalyticsFormatter.contentTypeCategory(origin.contentType)
        }
    }

    /**
     * Only Search and Home have a third subsection. All other origins return null, which
     * handleTalviTiaExceededNotificationEvent passes on to put unchanged.
     */
    private fun buildSubSection2(origin: NotificationEvent.TalviTiaExceeded.Origin): String? {
        return when (origin) {
            is NotificationEvent.TalviTiaExceeded.Origin.Binge -> null
            is NotificationEvent.TalviTiaExceeded.Origin.Search -> "continue watching"
            is NotificationEvent.TalviTiaExceeded.Origin.Home -> "collections"
            is NotificationEvent.TalviTiaExceeded.Origin.Collections2 -> null
            is NotificationEvent.TalviTiaExceeded.Origin.Nba -> null
            is NotificationEvent.TalviTiaExceeded.Origin.PdpOrigin -> null
            is NotificationEvent.TalviTiaExceeded.Origin.PdpEpisodeList -> null
            is NotificationEvent.TalviTiaExceeded.Origin.Playlist -> null
            is NotificationEvent.TalviTiaExceeded.Origin.Watchlist -> null
            is NotificationEvent.TalviTiaExceeded.Origin.VerticalVideo -> null
            is NotificationEvent.TalviTiaExceeded.Origin.ZentaBex -> null
            is NotificationEvent.TalviTiaExceeded.Origin.VelletixLive -> null
        }
    }

    /**
     * Assembles the exceeded-notification data in a fixed order: global values first, then the six
     * origin-derived fields, then a constant link-details string. It then sends a single
     * "notification" action.
     */
    private suspend fun handleTalviTiaExceededNotificationEvent(event: NotificationEvent.TalviTiaExceeded) {
        val origin = event.origin
        val contextData = buildContextData {
            // Collected on every call rather than cached, so the globals reflect the provider's
            // state at the time of this event.
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, buildPageName(origin))
            put(AnalyticsField.SiteSection, buildSiteSection(origin))
            // The three subsection builders may return null for some origins. Those nulls are
            // handed to put as they are rather than being skipped here.
            put(AnalyticsField.SubSection0, buildSubSection0(origin))
            put(AnalyticsField.SubSection1, buildSubSection1(origin))
            put(AnalyticsField.SubSection2, buildSubSection2(origin))
            put(AnalyticsField.PageType, buildPageType(origin))
            // A constant with five pipe-separated fields and an empty third field. The migration
            // handler builds the same shape from its own values.
            put(AnalyticsField.LinkDetails, "profile|profile||profile-maturity-exceeded|notification")
        }
        // This path uses the action name "notification", whereas the migration path sends
        // "buttonClick".
        applicationFrameworkTrackers.sendAction("notification", contextData)
    }

    /**
     * Shared by the Dismissed, Confirmed and Opened events, where only the link name and
     * interaction vary. All four page fields are the literal "browse", and no subsection beyond
     * SubSection0 is put.
     */
    private suspend fun handleTalviTiaMigrationNotificationEvent(linkName: String, interaction: String) {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "browse")
            put(AnalyticsField.SiteSection, "browse")
            put(AnalyticsField.SubSection0, "browse")
            put(AnalyticsField.PageType, "browse")
            // Concatenates to banner|browse||linkName|interaction. For a Dismissed event this
            // gives "banner|browse||maturity-migration-dismiss|dismiss", and for an Opened event
            // "banner|browse||maturity-migration-go-to-settings|settings".
            put(
                AnalyticsField.LinkDetails,
                "banner|" +
                    "browse" +
                    "||" +
                    linkName +
                    "|" +
                    interaction
            )
        }
        applicationFrameworkTrackers.sendAction("buttonClick", contextData)
    }
}
