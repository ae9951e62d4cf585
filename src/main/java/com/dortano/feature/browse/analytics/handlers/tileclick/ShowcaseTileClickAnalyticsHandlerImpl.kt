/*
 * Builds and sends one showcaseClick analytics action for a click on a showcase tile. Global
 * context values and the tile's asset attributes from injected providers come first, then fixed
 * showcase fields, a composite tile id and a link string. Some fields appear only when their
 * source is present or a feature flag is on.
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
import com.dortano.feature.browse.analytics.heroRailState
import com.dortano.feature.browse.analytics.railTilePosition
import com.dortano.feature.browse.analytics.railSponsor
import com.dortano.feature.browse.analytics.sectionAnalyticsKey
import com.dortano.feature.browse.analytics.titleForAnalytics
import com.dortano.feature.browse.analytics.tuneInBadging
import app.features.FeatureFlag
import app.features.FeatureFlags
import analytics2.ActionSender

internal class ShowcaseTileClickAnalyticsHandlerImpl(
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val browseAnalyticsTileTypeProvider: BrowseAnalyticsTileTypeProvider,
    private val featureFlags: FeatureFlags,
) : ShowcaseCarouselTileClickAnalyticsHandler {

    /**
     * page and styleMap may be null here; page is passed unchecked to heroRailState and styleMap
     * to formatImageTypes.
     */
    override suspend fun handle(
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
        val tilePos = railTilePosition(collectionPosition, tilePosition)
        // A null channel name skips both transforms, and the string template then renders it as
        // the literal text null inside tileId.
        val channelName = tile.channelName()?.sanitizeKeyOrOriginal()
            ?.spacesToDashes()
        val contentType = browseAnalyticsTileTypeProvider.getTrackingContentType(tile = tile)
        val eventTiming = "showcase"
        // Six colon-separated segments in fixed order: position, the word showcase, channel, the
        // tile's unbound tracking id, content type and the event timing, which is also showcase.
        val tileId = "$tilePos:showcase:$channelName:" +
            "${tile.trackingMetadata.unboundId}:$contentType:$eventTiming"

        // Five pipe-separated fields with an empty third field, so a tile whose analytics title is
        // News gives showcase|home||News|click.
        val tileClickString = "showcase|home||" +
            "${tile.titleForAnalytics}|click"

        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(
                browseAnalyticsAssetAttributesProvider.getAssetAttributes(
                    tile = tile,
                    rail = rail,
                ),
            )
            // Page name joins the provider's identifier with sectionName, which also fills both
            // section fields.
            put(AnalyticsField.PageName, sectionAnalyticsKey(analyticsInfoProvider.getIdentifier(), sectionName))
            put(AnalyticsField.SiteSection, sectionName)
            put(AnalyticsField.SubSection0, sectionName)
            put(AnalyticsField.PageType, "home")
            put(AnalyticsField.LinkDetails, tileClickString)
            put(AnalyticsField.TileClicked, tileId)
            put(AnalyticsField.TileClickedAttribute, "showcase")
            put(AnalyticsField.Rail, "showcase")
            // Layout feature, badging, sponsor and page version are each written only when their
            // source is non-null, so an absent value leaves the key out rather than storing null.
            heroRailState(page)?.let {
                put(AnalyticsField.LayoutFeature, it)
            }
            put(
                AnalyticsField.PlayOrigin,
                "home:showcase",
            )
            tile.tuneInBadging?.let { put(AnalyticsField.Badging, it) }
            rail.railSponsor()?.let { put(AnalyticsField.VideoSponsor, it) }

            pageVersion?.let { put(AnalyticsField.PageVersion, it) }
            // Image types go in only when ImageSelectionReporting is enabled; otherwise typesUsed
            // and styleMap are ignored.
            if (featureFlags.isEnabled(FeatureFlag.ImageSelectionReporting)) {
                put(AnalyticsField.ImageType, formatImageTypes(typesUsed, styleMap))
            }
        }
        applicationFrameworkTrackers.sendAction(
            action = "showcaseClick",
            data = contextData,
        )
    }
}
