/*
 * Reports a click on a browse rail tile as one "tileClicked" action sent through the ActionSender.
 * handleTileClick first builds a colon-joined tile identifier from the tile's position, the rail
 * and channel names, the tile's unbound id and its tracking content type. It then builds context
 * data from the global values provider, the asset attributes provider and fixed home-page fields.
 * The page version is added only when it is present, and image types only when the image selection
 * reporting flag is on.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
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
import com.dortano.feature.browse.analytics.railName
import com.dortano.feature.browse.analytics.sectionAnalyticsKey
import com.dortano.feature.browse.analytics.titleForAnalytics
import features.Feature
import app.features.FeatureFlags
import analytics2.ActionSender

class GameTileClickAnalyticsHandlerImpl(
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val browseAnalyticsTileTypeProvider: BrowseAnalyticsTileTypeProvider,
    private val featureFlags: FeatureFlags,
) : TileClickHandler2 {

    override suspend fun handleTileClick(
        tile: Content,
        rail: RailDefinition,
        page: ContentItem?,
        tilePosition: Int,
        collectionPosition: Int,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String?,
    ) {
        // Combines the collection and tile positions into one key, which becomes the first part of
        // the tileClicked value.
        val positionKey = railTilePosition(collectionPosition, tilePosition)
        // The name is sanitized and its spaces become dashes; if the rail has no name, the
        // safe-call chain stops and the value stays null.
        val railName = rail.railName()?.sanitizeKeyOrOriginal()?.spacesToDashes()
        val channelName = tile.channelName()?.sanitizeKeyOrOriginal()?.spacesToDashes()
        val tileMetadata = tile.trackingMetadata.unboundId
        val contentType = browseAnalyticsTileTypeProvider.getTrackingContentType(tile)
        // The value has five colon-separated parts, and the string template writes any null part
        // as the text null, so a rail without a name gives "pos:null:channel:id:type".
        val tileClickedValue = "$positionKey:$railName:$channelName:$tileMetadata:$contentType"

        applicationFrameworkTrackers.sendAction(
            "tileClicked",
            buildContextData {
                // Shared global values and the tile's asset attributes are added before the
                // click-specific fields below.
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))

                // The page name comes from the provider's identifier and the section name, and the
                // section name also fills the site section and sub-section.
                put(AnalyticsField.PageName, sectionAnalyticsKey(analyticsInfoProvider.getIdentifier(), sectionName))
                put(AnalyticsField.SiteSection, sectionName)
                put(AnalyticsField.SubSection0, sectionName)
                put(AnalyticsField.PageType, "home")
                // The value is pipe-separated with an empty fourth slot, and a missing title
                // appears as the text null.
                put(AnalyticsField.LinkDetails, "rail|home||${tile.titleForAnalytics?.sanitizeKeyOrOriginal()}|click")
                put(AnalyticsField.TileClicked, tileClickedValue)
                put(AnalyticsField.TileClickedAttribute, "rail-tile")
                if (pageVersion != null) {
                    put(AnalyticsField.PageVersion, pageVersion)
                }
                // Image type is only reported when image selection reporting is switched on
                if (featureFlags.isEnabled(Feature.ImageSelectionReporting)) {
                    put(AnalyticsField.ImageType, formatImageTypes(typesUsed, styleMap))
                }
            },
        )
    }
}
