/*
 * Converts asset-click events into a tracked action with a flat set of context fields, sent under
 * the event's action value. The fields are built in three layers: global values from the context
 * provider, page and content descriptors from buildAnalyticsValues, then the click-specific
 * fields. A feature flag decides whether the tile type or the content type describes the clicked
 * tile.
 */
package com.dortano.player.analytics.nba

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextData
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import app.features.FeatureFlag
import app.features.FeatureFlags
import analytics2.ActionSender

@Instrumented
class NbaTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val featureFlags: FeatureFlags,
) : TypedEventHandler<NbaEvent> {

    override suspend fun handle(event: NbaEvent) {
        when (event) {
            is NbaEvent.AssetClick -> handleNbaAssetClick(event)
        }
    }

    private suspend fun handleNbaAssetClick(event: NbaEvent.AssetClick) {
        val values = event.buildValues()
        applicationFrameworkTrackers.sendAction(event.action.value, values)
    }
    
    private suspend fun NbaEvent.AssetClick.buildValues(): ContextData = buildContextData {
        // The tune-in label is sent only for badged items, and unbadged items send an empty value.
        val tuneInData = if (hasTuneInBadging) "tune-in" else ""
        // Rail item click value based on feature flag
        val tileType = if (featureFlags.isEnabled(FeatureFlag.BrameVanWithEditorialTiles)) {
            // With BrameVanWithEditorialTiles on, the tile's own type is used; otherwise the
            // content type stands in, so the last segment of TileClicked changes with the flag.
            assetDetails.tileType
        } else {
            assetDetails.contentType
        }

        // Global values go in first, then the page and content fields, then the click fields
        // below.
        addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

        addValues(buildAnalyticsValues(this@buildValues))

        put(AnalyticsField.PlayerEvent, assetDetails.sectionName)
        put(AnalyticsField.Rail, assetDetails.sectionName)
        // Example: position 3, section Up Next, channel c1, content 42 and tile type movie give
        // 1x3:Up Next:c1:42:movie.
        put(
            AnalyticsField.TileClicked,
            "1x$position:${assetDetails.sectionName}:${assetDetails.channel}:${assetDetails.contentId}:$tileType",
        )

        put(AnalyticsField.PlayOrigin, "player:next-best-action")
        put(AnalyticsField.LinkDetails, "next-best-action|player||${assetDetails.showTitle}|click")
        put(AnalyticsField.Badging, tuneInData)
        put(AnalyticsField.UnboundId, assetDetails.unboundId)
    }

    /**
     * Builds the page and content descriptors from the event's asset details, reusing the
     * content-type category from AnalyticsFormatter for the page name, site section, subsection 0
     * and stream type.
     */
    private fun buildAnalyticsValues(event: NbaEvent.AssetClick) = buildMap {
        // Add page name based on identifier and content type
        put(
            AnalyticsField.PageName,
            "${analyticsInfoProvider.getIdentifier()}:${AnalyticsFormatter.contentTypeCategory(event.assetDetails.contentType)}:player-event",
        )

        // site section
        put(
            AnalyticsField.SiteSection,
            AnalyticsFormatter.contentTypeCategory(event.assetDetails.contentType),
        )

        // add subsection 0
        put(
            AnalyticsField.SubSection0,
            AnalyticsFormatter.contentTypeCategory(event.assetDetails.contentType),
        )

        // add subsection 1
        put(
            AnalyticsField.SubSection1,
            "player-event",
        )

        // add page type
        put(AnalyticsField.PageType, "player")

        // add stream type
        put(AnalyticsField.StreamType, AnalyticsFormatter.contentTypeCategory(event.assetDetails.contentType))

        put(AnalyticsField.ShowTitle, event.assetDetails.showTitle)

        // add video title
        put(
            AnalyticsField.VideoTitle,
            AnalyticsFormatter.showEpisodeKey(
                event.assetDetails.showTitle,
                event.assetDetails.seasonNumber,
                event.assetDetails.episodeNumber,
            ),
        )

        // add content id
        put(AnalyticsField.ContentId, event.assetDetails.contentId)
        // Genre goes through sanitizeKey here but is only lowercased for ProgramType, so the two
        // fields can differ for the same genre.
        put(AnalyticsField.Genre, event.assetDetails.genre.sanitizeKey())
        put(AnalyticsField.ProgramType, event.assetDetails.genre.lowercase())
        put(AnalyticsField.Channel, event.assetDetails.channel.sanitizeKey())

        // A missing episode availability is sent as an empty value rather than left out.
        put(AnalyticsField.EpisodeAvailability, event.assetDetails.episodeAvailability?.value ?: "")
    }
}
