/*
 * Builds and sends a "tileClicked" analytics action when a content tile is clicked on a browse
 * screen. handleTileClickFromScreen routes each click to one of three private builders, based on
 * the screen kind and, for Browse and Group screens, on whether the page's first rail links to the
 * watchlist. Each builder joins a colon-separated tile identifier and fills a context-data map
 * with global values, asset attributes and fields specific to that screen. It then passes the map
 * to the ActionSender. Feature flags gate image-type reporting in every path and the numbered-rail
 * attribute in the default browse path.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import analytics2.ActionSender
import app.catalog.model.CatalogueSource
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.Group
import app.catalog.model.LinkType
import app.catalog.model.RailDefinition
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.formatImageTypes
import com.dortano.analytics.api.sanitizeKeyOrOriginal
import com.dortano.analytics.api.spacesToDashes
import com.dortano.feature.browse.analytics.BrowseAnalyticsAssetAttributesProvider
import com.dortano.feature.browse.analytics.BrowseAnalyticsTileTypeProvider
import com.dortano.feature.browse.analytics.BrowseContainer
import com.dortano.feature.browse.analytics.channelName
import com.dortano.feature.browse.analytics.heroRailState
import com.dortano.feature.browse.analytics.railTilePosition
import com.dortano.feature.browse.analytics.toPositionKey
import com.dortano.feature.browse.analytics.railName
import com.dortano.feature.browse.analytics.railSponsor
import com.dortano.feature.browse.analytics.sectionAnalyticsKey
import com.dortano.feature.browse.analytics.tileAnalyticsPath
import com.dortano.feature.browse.analytics.titleForAnalytics
import com.dortano.feature.browse.analytics.tuneInBadging

/**
 * Holds only injected collaborators and keeps no mutable state of its own, so each click is
 * handled independently of earlier ones.
 */
public class DefaultTileClickAnalyticsHandlerImpl(
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val featureFlags: FeatureFlags,
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val browseAnalyticsTileTypeProvider: BrowseAnalyticsTileTypeProvider
) : ScreenTileClickAnalyticsHandler {

    /**
     * Dispatches one click to a single builder and sends exactly one action. Group and Browse
     * screens share a branch, Collection screens have their own, and the exhaustive when leaves no
     * screen kind unhandled.
     */
    override suspend fun handleTileClickFromScreen(
        sourceScreen: BrowseContainer,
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
        when (sourceScreen) {
            BrowseContainer.Group,
            BrowseContainer.Browse -> {
                // Only the first rail of a Group page is inspected. A null page, a page that is
                // not a Group, or a Group with no rails yields null here, which never equals
                // Watchlist, so all of these go to the default browse builder.
                if ((page as? Group)?.rails?.firstOrNull()?.linkId == LinkType.Watchlist) {
                    handleBrowseMyStuffTileClick(
                        tile = tile,
                        rail = rail,
                        tilePosition = tilePosition,
                        collectionPosition = collectionPosition,
                        sectionName = sectionName,
                        pageVersion = pageVersion,
                        typesUsed = typesUsed,
                        styleMap = styleMap
                    )
                } else {
                    handleBrowseDefaultTileClick(
                        tile = tile,
                        rail = rail,
                        page = page,
                        tilePosition = tilePosition,
                        collectionPosition = collectionPosition,
                        sectionName = sectionName,
                        pageVersion = pageVersion,
                        typesUsed = typesUsed,
                        styleMap = styleMap
                    )
                }
            }

            // Collection screens skip the watchlist check entirely, even if their first rail would
            // link to the watchlist.
            BrowseContainer.Collection -> {
                handleCollectionDefaultTileClick(
                    tile = tile,
                    rail = rail,
                    tilePosition = tilePosition,
                    collectionPosition = collectionPosition,
                    sectionName = sectionName,
                    pageVersion = pageVersion,
                    typesUsed = typesUsed,
                    styleMap = styleMap
                )
            }
        }
    }

    private suspend fun handleBrowseDefaultTileClick(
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
        // Null when the rail has no name. The same sanitized, dash-joined value feeds both the
        // tileClicked string and the Rail field, so the two always agree.
        val railName = rail.railName()?.sanitizeKeyOrOriginal()?.spacesToDashes()

        // Five segments joined with ":". joinToString writes a null element as the text "null", so
        // a rail without a name gives a string such as "pos:null:channel:id:type" rather than
        // dropping the segment.
        val tileClicked = listOf(
            railTilePosition(collectionPosition, tilePosition),
            railName,
            tile.channelName()?.sanitizeKeyOrOriginal()?.spacesToDashes(),
            tile.trackingMetadata.unboundId,
            browseAnalyticsTileTypeProvider.getTrackingContentType(tile)
        ).joinToString(":")

        // Only numbered rails get "numbered-rail-tile". isTop10Rail returns false whenever the
        // Top10Rail flag is off, so every tile then reports "rail-tile".
        val tileClickedAttribute = if (rail.isTop10Rail()) "numbered-rail-tile" else "rail-tile"

        // Provider-supplied values and attributes are added first, and the explicit screen fields
        // are put after them.
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))
            put(AnalyticsField.PageName, sectionAnalyticsKey(analyticsInfoProvider.getIdentifier(), sectionName))
            put(AnalyticsField.SiteSection, sectionName)
            put(AnalyticsField.SubSection0, sectionName)
            put(AnalyticsField.PageType, "home")
            // Pipe-separated: section, page type, the tile's position key, the tile title and the
            // action, e.g. "rail|home|<key>|<title>|click".
            put(AnalyticsField.LinkDetails, "rail|home|${tilePosition.toPositionKey()}|${tile.titleForAnalytics}|click")
            put(AnalyticsField.TileClicked, tileClicked)
            put(AnalyticsField.TileClickedAttribute, tileClickedAttribute)
            put(AnalyticsField.Rail, railName)
            // Optional fields (hero layout, badging, sponsor, page version) are put only when
            // their value is non-null. A missing value leaves the key out of the map instead of
            // storing null.
            heroRailState(page)?.run { put(AnalyticsField.LayoutFeature, this) }
            put(AnalyticsField.PlayOrigin, "home:rail")
            tile.tuneInBadging?.run { put(AnalyticsField.Badging, this) }
            rail.railSponsor()?.run { put(AnalyticsField.VideoSponsor, this) }
            pageVersion?.run { put(AnalyticsField.PageVersion, this) }
            // Image types are reported only while ImageSelectionReporting is enabled; otherwise
            // the ImageType key is omitted.
            if (featureFlags.isEnabled(FeatureFlag.ImageSelectionReporting)) {
                put(AnalyticsField.ImageType, formatImageTypes(typesUsed, styleMap))
            }
        }
        applicationFrameworkTrackers.sendAction("tileClicked", data)
    }

    /**
     * Watchlist pages report the fixed label "my-stuff-landing" in place of the rail name, in the
     * tile identifier, Rail, TileClickedAttribute and PlayOrigin. No hero layout, badging or
     * sponsor fields are sent, and the page type is "grid".
     */
    private suspend fun handleBrowseMyStuffTileClick(
        tile: Content,
        rail: RailDefinition,
        tilePosition: Int,
        collectionPosition: Int,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String?
    ) {
        // Same five-segment shape as the default browse identifier, but the second segment is the
        // fixed label, so it never contains "null".
        val tileClicked = listOf(
            railTilePosition(collectionPosition, tilePosition),
            "my-stuff-landing",
            tile.channelName()?.sanitizeKeyOrOriginal()?.spacesToDashes(),
            tile.trackingMetadata.unboundId,
            browseAnalyticsTileTypeProvider.getTrackingContentType(tile)
        ).joinToString(":")

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))
            put(AnalyticsField.PageName, sectionAnalyticsKey(analyticsInfoProvider.getIdentifier(), sectionName))
            put(AnalyticsField.SiteSection, sectionName)
            put(AnalyticsField.SubSection0, sectionName)
            put(AnalyticsField.PageType, "grid")
            // Uses the "collections|grid" prefix, unlike the "rail|home" prefix of the default
            // browse path.
            put(
                AnalyticsField.LinkDetails,
                "collections|grid|${tilePosition.toPositionKey()}|${tile.titleForAnalytics}|click"
            )
            put(AnalyticsField.Rail, "my-stuff-landing")
            put(AnalyticsField.TileClicked, tileClicked)
            put(AnalyticsField.TileClickedAttribute, "my-stuff-landing")
            put(AnalyticsField.PlayOrigin, "my-stuff-landing")
            pageVersion?.run { put(AnalyticsField.PageVersion, this) }
            if (featureFlags.isEnabled(FeatureFlag.ImageSelectionReporting)) {
                put(AnalyticsField.ImageType, formatImageTypes(typesUsed, styleMap))
            }
        }
        applicationFrameworkTrackers.sendAction("tileClicked", data)
    }

    private suspend fun handleCollectionDefaultTileClick(
        tile: Content,
        rail: RailDefinition,
        tilePosition: Int,
        collectionPosition: Int,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String?
    ) {
        // "hub" only when the rail is a CollectionRail whose catalogue type is Hub. Any other rail
        // type, including one that is not a CollectionRail, gets "collection".
        val subSection1 = if ((rail as? CollectionRail)?.catalogueType == CatalogueSource.Hub) {
            "hub"
        } else {
            "collection"
        }

        // Reused in the tile identifier, PageName, SubSection2 and Rail, so all four carry the
        // same sanitized name.
        val railName = rail.railName()?.sanitizeKeyOrOriginal()?.spacesToDashes()

        val tileClicked = listOf(
            railTilePosition(collectionPosition, tilePosition),
            railName,
            tile.channelName()?.sanitizeKeyOrOriginal()?.spacesToDashes(),
            tile.trackingMetadata.unboundId,
            browseAnalyticsTileTypeProvider.getTrackingContentType(tile)
        ).joinToString(":")

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))
            // Unlike the browse paths, PageName is built from the tile's analytics path. A null
            // rail name or app identifier is passed as an empty string via orEmpty, so the path is
            // still produced.
            put(
                AnalyticsField.PageName,
                tile.tileAnalyticsPath(
                    subSection1 = subSection1,
                    sectionName = sectionName,
                    railName = railName.orEmpty(),
                    analyticsAppName = analyticsInfoProvider.getIdentifier().orEmpty()
                )
            )
            put(AnalyticsField.SiteSection, sectionName)
            put(AnalyticsField.SubSection0, sectionName)
            put(AnalyticsField.SubSection1, subSection1)
            // SubSection2 receives the rail name directly, even when it is null.
            put(AnalyticsField.SubSection2, railName)
            put(AnalyticsField.PageType, "grid")
            put(AnalyticsField.LinkDetails, "rail|grid|${tilePosition.toPositionKey()}|${tile.titleForAnalytics}|click")
            put(AnalyticsField.Rail, railName)
            put(AnalyticsField.TileClicked, tileClicked)
            // Yields "hub-tile" or "collection-tile", following subSection1.
            put(AnalyticsField.TileClickedAttribute, "$subSection1-tile")
            put(AnalyticsField.PlayOrigin, "grid:rail")
            // Collection clicks can carry a sponsor but, unlike default browse clicks, never send
            // badging or hero layout state.
            rail.railSponsor()?.run { put(AnalyticsField.VideoSponsor, this) }
            pageVersion?.run { put(AnalyticsField.PageVersion, this) }
            // Gated by the same flag as in the other two builders.
            if (featureFlags.isEnabled(FeatureFlag.ImageSelectionReporting)) {
                put(AnalyticsField.ImageType, formatImageTypes(typesUsed, styleMap))
            }
        }
        // The action name is the same for all three builders; only the context data tells the
        // screens apart.
        applicationFrameworkTrackers.sendAction("tileClicked", data)
    }

    /**
     * Whether [this] is rendered as a numbered Top 10 rail, only when the Top10Rail flag is enabled.
     */
    private fun RailDefinition.isTop10Rail(): Boolean {
        // With the flag off the result is always false. With it on, a missing render hint or a
        // null numberedRail also falls back to false, so only an explicit true makes a rail
        // numbered.
        return if (featureFlags.isEnabled(FeatureFlag.Top10Rail)) {
            metadata.renderHint?.numberedRail ?: false
        } else {
            false
        }
    }
}
