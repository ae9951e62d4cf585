/*
 * Turns a tile click on the browse home screen into one analytics action. handleTileClick picks a
 * builder by the rail's render-hint template, and each builder assembles a position key, a
 * pipe-delimited link-details string and a colon-delimited tile-clicked string. It then fills a
 * context-data map and sends it through the injected ActionSender. Every builder layers the same
 * base: global context values, then asset attributes for the tile and rail, then page fields, with
 * the image-type field added only while the image selection flag is on.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import analytics2.ActionSender
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import app.catalog.model.RenderHint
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
import com.dortano.feature.browse.analytics.channelName
import com.dortano.feature.browse.analytics.railTilePosition
import com.dortano.feature.browse.analytics.toPositionKey
import com.dortano.feature.browse.analytics.railName
import com.dortano.feature.browse.analytics.railSponsor
import com.dortano.feature.browse.analytics.sectionAnalyticsKey
import com.dortano.feature.browse.analytics.titleForAnalytics
import com.dortano.feature.browse.analytics.tileSponsor

/**
 * Keeps no state between clicks; providers and the feature flag are queried on every call, so each
 * event reflects values at the moment of the click.
 */
internal class CollectionTileClickAnalyticsHandlerImpl(
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val browseAnalyticsTileTypeProvider: BrowseAnalyticsTileTypeProvider,
    private val featureFlags: FeatureFlags,
) : TileClickHandler {

    /**
     * Serves every template other than live tiles and games, and splits again on isGenreRail:
     * genre rails report as an icon rail, others as a sub-collection.
     */
    private suspend fun handleCollectionTileAnalytics(
        tile: Content,
        rail: RailDefinition,
        tilePosition: Int,
        collectionPosition: Int,
        isGenreRail: Boolean,
        sectionName: String,
        typesUsed: List<String>,
        styleMap: String?,
    ) {
        // positionKey combines the collection and tile positions for the tile-clicked value, while
        // positionPart uses the tile position alone for link details.
        val positionKey = railTilePosition(collectionPosition, tilePosition)
        val positionPart = tilePosition.toPositionKey()
        val titleForAnalytics = tile.titleForAnalytics
        // With positionPart P and title "Drama", a genre rail yields
        // "icon-rail|home|P|Drama|click"; a null title is interpolated as the text "null".
        val linkDetails = if (isGenreRail) {
            "icon-rail|home|$positionPart|$titleForAnalytics|click"
        } else {
            "sub-collection|home|$positionPart|$titleForAnalytics|click"
        }
        val trackingContentType = browseAnalyticsTileTypeProvider.getTrackingContentType(tile)
        // Colons are stripped from the title because the value is itself colon-delimited, so "A:
        // B" becomes "A B". Genre rails put a literal "icon-rail" and the title where other rails
        // put the rail name and the unbound id.
        val tileClicked = if (isGenreRail) {
            "$positionKey:icon-rail::${titleForAnalytics?.replace(":", "")}:$trackingContentType"
        } else {
            "$positionKey:${rail.railName()}::${tile.trackingMetadata.unboundId}:$trackingContentType"
        }

        // Values are collected in this order: global values, asset attributes, then the explicit
        // fields below.
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))

            put(AnalyticsField.PageName, sectionAnalyticsKey(analyticsInfoProvider.getIdentifier(), sectionName))
            put(AnalyticsField.SiteSection, sectionName)
            put(AnalyticsField.SubSection0, sectionName)
            put(AnalyticsField.PageType, "home")
            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.Rail, rail.railName())
            put(AnalyticsField.TileClicked, tileClicked)

            // Play origin and partition are reported only for sub-collection clicks, never for
            // genre rails.
            if (!isGenreRail) {
                put(AnalyticsField.PlayOrigin, "home:sub-collection")
                put(AnalyticsField.PartitionId, "xp-partition:no-partition")
            }

            // The sponsor field is omitted entirely when the rail has no sponsor, rather than sent
            // as null.
            rail.railSponsor()?.let {
                put(AnalyticsField.VideoSponsor, it)
            }

            // The flag is checked per click, so toggling it changes the very next event.
            if (featureFlags.isEnabled(FeatureFlag.ImageSelectionReporting)) {
                put(AnalyticsField.ImageType, formatImageTypes(typesUsed, styleMap))
            }
        }

        // The action name separates the two collection kinds; the live and game builders both send
        // "tileClicked" instead.
        val styleName = if (isGenreRail) {
            "iconRail"
        } else {
            "subCollection"
        }

        applicationFrameworkTrackers.sendAction(
            action = styleName,
            data = data,
        )
    }

    /**
     * Games builder: rail and channel names are sanitized and dashed before use, the channel sits
     * between rail name and unbound id, and the event is tagged as a "rail-tile" with play origin
     * "home:rail". No sponsor is reported.
     */
    private suspend fun handleGameTilesAnalytics(
        tile: Content,
        rail: RailDefinition,
        tilePosition: Int,
        collectionPosition: Int,
        sectionName: String,
        typesUsed: List<String>,
        styleMap: String?,
    ) {
        val positionKey = railTilePosition(collectionPosition, tilePosition)

        // Safe calls keep a null rail name null through both transforms, so the tile-clicked
        // string shows "null" in that slot.
        val railName = rail.railName()
            ?.sanitizeKeyOrOriginal()
            ?.spacesToDashes()
        val channel = tile.channelName()
            ?.sanitizeKeyOrOriginal()
            ?.spacesToDashes()

        val tileClicked =
            "$positionKey:$railName:$channel:${tile.trackingMetadata.unboundId}:${
                browseAnalyticsTileTypeProvider.getTrackingContentType(tile)
            }"

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))

            put(
                AnalyticsField.PageName,
                sectionAnalyticsKey(analyticsInfoProvider.getIdentifier(), sectionName),
            )
            put(AnalyticsField.SiteSection, sectionName)
            put(AnalyticsField.SubSection0, sectionName)
            put(AnalyticsField.PageType, "home")
            put(
                AnalyticsField.LinkDetails,
                "rail|home|${tilePosition.toPositionKey()}|${tile.titleForAnalytics}|click",
            )
            put(AnalyticsField.TileClicked, tileClicked)
            put(AnalyticsField.TileClickedAttribute, "rail-tile")
            // Unlike the collection builder, the Rail field here carries the sanitized, dashed
            // name.
            put(AnalyticsField.Rail, railName)
            put(AnalyticsField.PlayOrigin, "home:rail")

            if (featureFlags.isEnabled(FeatureFlag.ImageSelectionReporting)) {
                put(AnalyticsField.ImageType, formatImageTypes(typesUsed, styleMap))
            }
        }

        applicationFrameworkTrackers.sendAction(
            action = "tileClicked",
            data = data,
        )
    }

    /**
     * Live-image builder: title, rail and channel are all sanitized and dashed, the tile's own
     * sponsor is used instead of the rail's, and the attribute is "medal-standings". No page type
     * or play origin is set.
     */
    private suspend fun handleLiveImageTilesAnalytics(
        tile: Content,
        rail: RailDefinition,
        tilePosition: Int,
        collectionPosition: Int,
        sectionName: String,
        typesUsed: List<String>,
        styleMap: String?,
    ) {
        val positionKey = railTilePosition(collectionPosition, tilePosition)
        val positionPart = tilePosition.toPositionKey()
        val titleForAnalytics = tile.titleForAnalytics
            ?.sanitizeKeyOrOriginal()
            ?.spacesToDashes()
        val railName = rail.railName()
            ?.sanitizeKeyOrOriginal()
            ?.spacesToDashes()
        val channelName = tile.channelName()
            ?.sanitizeKeyOrOriginal()
            ?.spacesToDashes()

        val linkDetails = "sub-collection|home|$positionPart|$titleForAnalytics|click"
        // For rail "Medal Table" that sanitizing leaves unchanged, the rail slot reads
        // "Medal-Table"; the last slot falls back to "live-image" when the tile has no tile type.
        val tileClicked = "$positionKey:$railName:" +
            "$channelName:${tile.trackingMetadata.unboundId}:${
                tile.trackingMetadata.tileType ?: "live-image"
            }"

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))

            put(AnalyticsField.PageName, sectionAnalyticsKey(analyticsInfoProvider.getIdentifier(), sectionName))
            put(AnalyticsField.SiteSection, sectionName)
            put(AnalyticsField.SubSection0, sectionName)
            put(AnalyticsField.LinkDetails, linkDetails)

            // The Rail field takes the raw rail name, while tileClicked above uses the dashed
            // form.
            put(AnalyticsField.Rail, rail.railName())
            put(AnalyticsField.TileClicked, tileClicked)
            put(AnalyticsField.TileClickedAttribute, "medal-standings")

            tile.tileSponsor()?.let {
                put(AnalyticsField.VideoSponsor, it)
            }

            if (featureFlags.isEnabled(FeatureFlag.ImageSelectionReporting)) {
                put(AnalyticsField.ImageType, formatImageTypes(typesUsed, styleMap))
            }
        }

        applicationFrameworkTrackers.sendAction(
            action = "tileClicked",
            data = data,
        )
    }

    /**
     * Entry point from the click handler contract; isGenreRail only matters on the collection
     * path, and pageVersion is not read by any builder.
     */
    override suspend fun handleTileClick(
        tile: Content,
        rail: RailDefinition,
        tilePosition: Int,
        collectionPosition: Int,
        isGenreRail: Boolean,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String?,
    ) {
        // A rail with no render hint or no template matches neither case and goes to the
        // collection builder.
        when (rail.metadata.renderHint?.template) {
            RenderHint.Template2.LiveTiles -> handleLiveImageTilesAnalytics(
                tile,
                rail,
                tilePosition,
                collectionPosition,
                sectionName,
                typesUsed,
                styleMap,
            )

            RenderHint.Template2.Games -> handleGameTilesAnalytics(
                tile,
                rail,
                tilePosition,
                collectionPosition,
                sectionName,
                typesUsed,
                styleMap,
            )

            else -> handleCollectionTileAnalytics(
                tile,
                rail,
                tilePosition,
                collectionPosition,
                isGenreRail,
                sectionName,
                typesUsed,
                styleMap,
            )
        }
    }
}
