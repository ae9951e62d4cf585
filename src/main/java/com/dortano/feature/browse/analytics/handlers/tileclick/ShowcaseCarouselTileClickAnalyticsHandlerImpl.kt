/*
 * Builds and sends one "showcaseCarouselRailClick" tracking action for each showcase carousel tile
 * click. The tile's position, channel and content type are encoded into the tile-clicked string.
 * The first cached emission for the tile supplies an optional stats type, which a feature flag can
 * use as the clicked attribute. Shared context values and asset attributes are added before the
 * page, rail and tile fields.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import app.catalog.model.Content
import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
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
import com.dortano.feature.browse.analytics.sectionAnalyticsKey
import com.dortano.feature.browse.analytics.titleForAnalytics
import com.dortano.feature.browse.usecase.ObserveTileUseCase
import app.features.FeatureFlag2
import app.features.FeatureFlags
import kotlinx.coroutines.flow.firstOrNull
import analytics2.ActionSender

/**
 * Keeps no mutable state, so each call works only from its arguments, providers and one read of
 * the tile cache.
 */
@Instrumented
internal class ShowcaseCarouselTileClickAnalyticsHandlerImpl(
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val browseAnalyticsTileTypeProvider: BrowseAnalyticsTileTypeProvider,
    private val getCachedTileDrareLia: ObserveTileUseCase,
    private val featureFlags: FeatureFlags
) : TileClickAnalyticsHandler {
    /**
     * Suspends while the cached tile is read. drareLiaPosition indexes the cached tile's items.
     */
    override suspend operator fun invoke(
        tile: Content,
        rail: RailDefinition,
        tilePosition: Int,
        collectionPosition: Int,
        drareLiaPosition: Int?,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String?
    ) {
        val position = railTilePosition(collectionPosition, tilePosition)
        // Sanitizes the channel name where possible and otherwise keeps it. A tile without a
        // channel leaves channel and channelKey null, and the template below then prints the text
        // null.
        val channel = tile.channelName()?.sanitizeKeyOrOriginal()
        val channelKey = channel?.spacesToDashes()
        val contentType = browseAnalyticsTileTypeProvider.getTrackingContentType(tile)
        // The fields are position, rail name, channel key, unbound id and content type, joined by
        // colons. For example, 3, news-one, 42 and live give
        // "3:showcase-carousel-rail:news-one:42:live".
        val tileClicked =
            "$position:showcase-carousel-rail:$channelKey:${tile.trackingMetadata.unboundId}:$contentType"
        // The fourth pipe slot stays empty. For example, the title "Match Day" yields
        // "showcase-carousel-rail|home||Match Day|click".
        val linkDetails = "showcase-carousel-rail|home||${tile.titleForAnalytics}|click"

        // Takes only the first emission, or null if the flow ends empty, so the handler does not
        // keep observing the cache.
        val drareLia = getCachedTileDrareLia.observeTile(tile.id.value).firstOrNull()
        // A null drareLiaPosition, an index past the end of items, or missing live details all
        // give a null statsType.
        val statsType = if (drareLiaPosition != null) {
            drareLia?.items?.getOrNull(drareLiaPosition)?.statsType
        } else {
            null
        }

        // Falls back to the rail name when live data is disabled or has no stats type
        val tileClickedAttribute = if (featureFlags.isEnabled(FeatureFlag2.LiveDataInHeroSpotlight) && !statsType.isNullOrEmpty()) {
            // The isNullOrEmpty check above smart-casts statsType to non-null here.
            statsType.sanitizeKeyOrOriginal()
        } else {
            RAIL_NAME
        }

        // Context is built in this order: global values, then asset attributes, then the fields
        // put below.
        applicationFrameworkTrackers.sendAction(
            action = "showcaseCarouselRailClick",
            data = buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))

                // PageName combines the identifier with the section. SiteSection and SubSection0
                // both carry the raw sectionName.
                put(AnalyticsField.PageName, sectionAnalyticsKey(analyticsInfoProvider.getIdentifier(), sectionName))
                put(AnalyticsField.SiteSection, sectionName)
                put(AnalyticsField.SubSection0, sectionName)
                put(AnalyticsField.PageType, HOME_PAGETYPE)

                put(AnalyticsField.LinkDetails, linkDetails)
                put(AnalyticsField.Rail, RAIL_NAME)
                put(AnalyticsField.TileClicked, tileClicked)
                put(AnalyticsField.TileClickedAttribute, tileClickedAttribute)
                // Always sends "home:showcase-carousel-rail".
                put(AnalyticsField.PlayOrigin, "$HOME_PAGETYPE:$RAIL_NAME")
                // A null pageVersion leaves the field out rather than sending an empty value.
                pageVersion?.let { put(AnalyticsField.PageVersion, it) }
                // Adds ImageType only when ImageSelectionReporting is enabled, formatting
                // typesUsed and styleMap together.
                if (featureFlags.isEnabled(FeatureFlag2.ImageSelectionReporting)) {
                    put(AnalyticsField.ImageType, formatImageTypes(typesUsed, styleMap))
                }
            }
        )
    }

    /**
     * RAIL_NAME feeds the Rail field, the tile-clicked and link-details strings, PlayOrigin and
     * the attribute fallback.
     */
    companion object {
        private const val HOME_PAGETYPE = "home"
        private const val RAIL_NAME = "showcase-carousel-rail"
    }
}
