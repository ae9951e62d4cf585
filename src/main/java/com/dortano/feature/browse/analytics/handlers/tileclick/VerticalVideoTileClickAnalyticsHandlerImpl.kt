/*
 * Records a tile click on a vertical-video rail as one "tileClicked" action. It turns the tile,
 * its rail and the page into a context-data map and passes that map to the injected ActionSender.
 * Rail and channel names are cleaned with sanitizeKeyOrOriginal and spacesToDashes, then reused in
 * the composite click key and the Rail field. ImageSelectionReporting decides whether the image
 * types are reported.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import analytics2.ActionSender
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.formatImageTypes
import com.dortano.analytics.api.sanitizeKeyOrOriginal
import com.dortano.analytics.api.spacesToDashes
import com.dortano.feature.browse.analytics.BrowseAnalyticsAssetAttributesProvider
import com.dortano.feature.browse.analytics.BrowseAnalyticsTileTypeProvider
import com.dortano.feature.browse.analytics.channelName
import com.dortano.feature.browse.analytics.heroRailState
import com.dortano.feature.browse.analytics.railTilePosition
import com.dortano.feature.browse.analytics.toPositionKey
import com.dortano.feature.browse.analytics.railName
import com.dortano.feature.browse.analytics.railSponsor
import com.dortano.feature.browse.analytics.sectionAnalyticsKey
import com.dortano.feature.browse.analytics.titleForAnalytics
import com.dortano.feature.browse.analytics.tuneInBadging

internal class VerticalVideoTileClickAnalyticsHandlerImpl(
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val browseAnalyticsTileTypeProvider: BrowseAnalyticsTileTypeProvider,
    private val featureFlags: FeatureFlags
) : TileClickHandler2 {
    /**
     * Sends one action per call. typesUsed and styleMap are read only when ImageSelectionReporting
     * is enabled.
     */
    override suspend fun handleTileClick(
        tile: Content,
        rail: RailDefinition,
        page: ContentItem?,
        tilePosition: Int,
        collectionPosition: Int,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String?
    ) {
        // The combined rail/tile position comes from both the collection index and the tile index,
        // and it leads the click key.
        val position = railTilePosition(collectionPosition, tilePosition)
        val railName = rail.railName()?.sanitizeKeyOrOriginal()?.spacesToDashes()

        val channelName = tile.channelName()?.sanitizeKeyOrOriginal()?.spacesToDashes()

        // The tile's unbound tracking id fills the fourth segment of the click key.
        val eventInfo = tile.trackingMetadata.unboundId

        // position:rail:channel:trackingId:tileType
        val tileClickKey = "$position:$railName:$channelName:$eventInfo:${browseAnalyticsTileTypeProvider.getTrackingContentType(tile)}"

        // Shared context values and the tile's asset attributes are added first, and the
        // click-specific fields are put after them.
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))
            // The page name combines the provider's identifier with the section name. The same
            // section name also fills SiteSection and SubSection0.
            put(AnalyticsField.PageName, sectionAnalyticsKey(analyticsInfoProvider.getIdentifier(), sectionName))
            put(AnalyticsField.SiteSection, sectionName)
            put(AnalyticsField.SubSection0, sectionName)
            put(AnalyticsField.PageType, "home")
            // The link details are pipe-delimited: rail, home, the tile's own position key (not
            // the combined position), the analytics title, then click.
            put(AnalyticsField.LinkDetails, "rail|home|${tilePosition.toPositionKey()}|${tile.titleForAnalytics}|click")
            put(AnalyticsField.TileClicked, tileClickKey)
            put(AnalyticsField.TileClickedAttribute, "rail-tile")
            put(AnalyticsField.Rail, railName)
            // Optional fields such as the hero rail state, badging, sponsor and page version are
            // put only when they are non-null.
            heroRailState(page)?.let {
                put(AnalyticsField.LayoutFeature, it)
            }
            put(AnalyticsField.PlayOrigin, "home:rail")
            tile.tuneInBadging?.let {
                put(AnalyticsField.Badging, it)
            }
            rail.railSponsor()?.let {
                put(AnalyticsField.VideoSponsor, it)
            }
            pageVersion?.let {
                put(AnalyticsField.PageVersion, it)
            }
            put(AnalyticsField.EditorialId, tile.trackingMetadata.editorialId)
            // The image type field is absent when the flag is off.
            if (featureFlags.isEnabled(FeatureFlag.ImageSelectionReporting)) {
                put(AnalyticsField.ImageType, formatImageTypes(typesUsed, styleMap))
            }
        }

        // The action is sent after the map is fully built.
        applicationFrameworkTrackers.sendAction("tileClicked", data)
    }
}
