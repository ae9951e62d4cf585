/*
 * Reports a click on a playlist collection tile in a rail as a "playlistTile" analytics action.
 * The invoke method drops any tile that is not a Collection2. For the rest it builds a
 * link-details string and a tile-clicked string from the positions, rail name, content segments
 * and tracking content type. It then puts them into a context map after the global values, and
 * hands the map to the action sender. The handler keeps no state between calls.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import analytics2.ActionSender
import app.catalog.model.Collection2
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import app.catalog.model.contentSegments
import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.formatImageTypes
import com.dortano.analytics.api.sanitizeKeyOrOriginal
import com.dortano.analytics.api.spacesToDashes
import com.dortano.feature.browse.analytics.BrowseAnalyticsTileTypeProvider
import com.dortano.feature.browse.analytics.railTilePosition
import com.dortano.feature.browse.analytics.toPositionKey
import com.dortano.feature.browse.analytics.railName
import com.dortano.feature.browse.analytics.railSponsor
import com.dortano.feature.browse.analytics.sectionAnalyticsKey

/**
 * The providers supply the app identifier, the global context values and the tile's tracking
 * content type; featureFlags decides whether image types are reported.
 */
class PlaylistTileClickAnalyticsHandlerImpl(
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val browseAnalyticsTileTypeProvider: BrowseAnalyticsTileTypeProvider,
    private val featureFlags: FeatureFlags
) : PlaylistTileHandler {

    override suspend operator fun invoke(
        tile: Content,
        rail: RailDefinition,
        tilePosition: Int,
        collectionPosition: Int,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String?
    ) {
        // Only playlist collections are tracked by this handler
        val collection = (tile as? Collection2) ?: return

        val title = collection.title
        val railNamePart = "rail"
        val tilePositionPart = tilePosition.toPositionKey()
        val collectionPositionKey = railTilePosition(collectionPosition, tilePosition)
        // The rail name is sanitized and its spaces become dashes for the tile-clicked string
        // only, while the Rail field further down gets the unprocessed name.
        val railAnalyticsKey = rail.railName()
            ?.sanitizeKeyOrOriginal()
            ?.spacesToDashes()
        val linkDetails = "$railNamePart|home|$tilePositionPart|$title|click"
        // The shape is position:railKey::segments:contentType with an empty slot between the
        // double colons; segments ["a","b"] become "a,b".
        val tileClicked = "$collectionPositionKey:$railAnalyticsKey::${collection.contentSegments().joinToString(",")}:${browseAnalyticsTileTypeProvider.getTrackingContentType(tile)}"

        val contextData = buildContextData {
            // Global values go in first, then the click-specific fields.
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                "${sectionAnalyticsKey(analyticsInfoProvider.getIdentifier(), sectionName)}:$title"
            )
            put(AnalyticsField.SiteSection, sectionName)
            put(AnalyticsField.SubSection0, sectionName)
            put(AnalyticsField.SubSection1, title)
            put(AnalyticsField.PageType, "home")
            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.Rail, rail.railName())
            put(AnalyticsField.TileClicked, tileClicked)
            put(AnalyticsField.PlayOrigin, "home:rail")
            // The sponsor and the page version are added only when they are non-null.
            rail.railSponsor()?.let { put(AnalyticsField.VideoSponsor, it) }
            pageVersion?.let { put(AnalyticsField.PageVersion, it) }
            // Image types are reported only while the ImageSelectionReporting flag is enabled.
            if (featureFlags.isEnabled(FeatureFlag2.ImageSelectionReporting)) {
                put(AnalyticsField.ImageType, formatImageTypes(typesUsed, styleMap))
            }
        }

        applicationFrameworkTrackers.sendAction(
            action = "playlistTile",
            data = contextData
        )
    }
}
