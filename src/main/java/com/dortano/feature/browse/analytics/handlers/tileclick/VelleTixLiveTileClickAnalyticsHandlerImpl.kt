/*
 * Builds and sends one "tileClicked" analytics action for a tile tapped in a home-page rail.
 * handleTileClick first derives keys from its arguments: a rank from the rail and tile positions,
 * rail and channel names passed through sanitizeKeyOrOriginal and spacesToDashes, the tile's
 * tracking id and its content type. It joins these into a colon-separated tile name and a
 * pipe-separated link description. It then collects global context values and the tile's asset
 * attributes, adds fixed home-page fields and the derived keys, and adds optional fields only when
 * they have a value. Finally it hands the result to the action sender.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import analytics2.ActionSender
import app.catalog.model.Content
import app.catalog.model.ContentItem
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
import com.dortano.feature.browse.analytics.channelName
import com.dortano.feature.browse.analytics.heroRailState
import com.dortano.feature.browse.analytics.railTilePosition
import com.dortano.feature.browse.analytics.toPositionKey
import com.dortano.feature.browse.analytics.railName
import com.dortano.feature.browse.analytics.railSponsor
import com.dortano.feature.browse.analytics.sectionAnalyticsKey
import com.dortano.feature.browse.analytics.titleForAnalytics
import com.dortano.feature.browse.analytics.tuneInBadging

/**
 * Every collaborator is injected and no state is kept between clicks, so each call builds its data
 * afresh.
 */
internal class VelleTixLiveTileClickAnalyticsHandlerImpl(
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val browseAnalyticsTileTypeProvider: BrowseAnalyticsTileTypeProvider,
    private val featureFlags: FeatureFlags,
) : BralaFenClickAnalyticsHandler {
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
        val collectionRank = railTilePosition(
            railPosition = collectionPosition,
            tilePosition = tilePosition,
        )

        // railKey feeds both tileName and the Rail field, so one sanitizing pass serves both.
        val railKey = rail.railName()?.sanitizeKeyOrOriginal()?.spacesToDashes()
        val channelTitle = tile.channelName()?.sanitizeKeyOrOriginal()?.spacesToDashes()
        val contentId = tile.trackingMetadata.unboundId
        val contentType = browseAnalyticsTileTypeProvider.getTrackingContentType(tile)

        // Safe calls leave railKey or channelTitle null when a name is missing, and a null
        // template value prints as the text null, giving for example rank:null:channel:id:type.
        val tileName = "$collectionRank:$railKey:$channelTitle:$contentId:$contentType"

        // Uses only the tile's position within its rail, not collectionRank.
        val linkDetails = "rail|home|${tilePosition.toPositionKey()}|${tile.titleForAnalytics}|click"

        // Global values and asset attributes go in before the click-specific fields below.
        val analyticsContextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(
                browseAnalyticsAssetAttributesProvider.getAssetAttributes(
                    tile = tile,
                    rail = rail,
                )
            )

            // PageName depends on the identifier from analyticsInfoProvider as well as the section
            // name.
            put(AnalyticsField.PageName, sectionAnalyticsKey(analyticsInfoProvider.getIdentifier(), sectionName))

            // The section name is repeated as site section and first subsection, and page type is
            // fixed to home.
            put(AnalyticsField.SiteSection, sectionName)
            put(AnalyticsField.SubSection0, sectionName)
            put(AnalyticsField.PageType, "home")

            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.TileClicked, tileName)
            put(AnalyticsField.TileClickedAttribute, "rail-tile")

            put(AnalyticsField.Rail, railKey)
            // The page may be null, and LayoutFeature is added only when heroRailState yields a
            // value.
            heroRailState(page)?.let { heroRailState ->
                put(AnalyticsField.LayoutFeature, heroRailState)
            }

            put(AnalyticsField.PlayOrigin, "home:rail")

            // Badging, sponsor and page version are likewise skipped when absent, whereas Rail and
            // EditorialId are put unconditionally.
            tile.tuneInBadging?.let { tuneInBadge ->
                put(AnalyticsField.Badging, tuneInBadge)
            }
            rail.railSponsor()?.let { railSponsor ->
                put(AnalyticsField.VideoSponsor, railSponsor)
            }

            pageVersion?.let { pageVersionValue ->
                put(AnalyticsField.PageVersion, pageVersionValue)
            }

            put(AnalyticsField.EditorialId, tile.trackingMetadata.editorialId)

            // Image types are reported only while ImageSelectionReporting is on; otherwise
            // typesUsed and styleMap go unused.
            if(featureFlags.isEnabled(FeatureFlag.ImageSelectionReporting)) {
                put(
                    AnalyticsField.ImageType,
                    formatImageTypes(typesUsed, styleMap)
                )
            }
        }

        // Exactly one action is sent per call, after the context data is fully built.
        applicationFrameworkTrackers.sendAction(
            action = "tileClicked",
            data = analyticsContextData
        )
    }
}
