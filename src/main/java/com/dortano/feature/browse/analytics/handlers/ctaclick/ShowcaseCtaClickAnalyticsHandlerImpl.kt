/*
 * Reports a click on a call-to-action button of a showcase tile on the home page as one analytics
 * action. handle derives three values from the CTA type and the tile: a tracking name, a
 * pipe-separated link details string and a colon-separated tile key. It then fills a context data
 * map with global values, asset attributes, fixed showcase and home fields and some optional
 * fields, and sends that map through the action sender. The class keeps no state between calls, so
 * each call builds and sends its data on its own.
 */
package com.dortano.feature.browse.analytics.handlers.ctaclick

import app.catalog.model.Content
import app.catalog.model.ContentItem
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
import com.dortano.feature.browse.analytics.BrowseTileAction
import com.dortano.feature.browse.analytics.channelName
import com.dortano.feature.browse.analytics.heroRailState
import com.dortano.feature.browse.analytics.sampleContent
import com.dortano.feature.browse.analytics.railTilePosition
import com.dortano.feature.browse.analytics.railSponsor
import com.dortano.feature.browse.analytics.sectionAnalyticsKey
import com.dortano.feature.browse.analytics.tuneInBadging
import features.Feature
import app.features.FeatureFlags
import analytics2.ActionSender

/**
 * Analytics handler for CTA clicks on showcase tiles.
 */
@Instrumented
internal class ShowcaseCtaClickAnalyticsHandlerImpl(
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val browseAnalyticsTileTypeProvider: BrowseAnalyticsTileTypeProvider,
    private val featureFlags: FeatureFlags,
) : ShowcaseCtaClickAnalyticsHandler {

    /**
     * Sends exactly one action per call. The layout feature, badging, sponsor and page version are
     * added only when their source value is non-null, so those keys are left out rather than set
     * empty.
     */
    override suspend fun handle(
        tile: Content,
        rail: RailDefinition,
        page: ContentItem?,
        tilePosition: Int,
        collectionPosition: Int,
        ctaType: BrowseTileAction,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String,
    ) {
        // Sample content changes the result only for WatchNow, in both the tracking name and the
        // link details.
        val trackingName = ctaTrackingName(ctaType = ctaType, isSampleContent = tile.sampleContent)
        val linkDetails = buildLinkDetails(ctaType = ctaType, isSampleContent = tile.sampleContent)
        val tileKey = buildTileKey(
            tile = tile,
            tilePosition = tilePosition,
            collectionPosition = collectionPosition,
        )

        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile = tile, rail = rail))
            put(
                field = AnalyticsField.PageName,
                value = sectionAnalyticsKey(
                    analyticsAppName = analyticsInfoProvider.getIdentifier(),
                    sectionName = sectionName,
                ),
            )
            put(field = AnalyticsField.SiteSection, value = sectionName)
            put(field = AnalyticsField.SubSection0, value = sectionName)
            // The fixed "home" and "showcase" values match the "showcase|home" prefix of
            // linkDetails and the "home:showcase" play origin, so they should be changed together.
            put(field = AnalyticsField.PageType, value = "home")
            put(field = AnalyticsField.LinkDetails, value = linkDetails)
            put(field = AnalyticsField.TileClicked, value = tileKey)
            put(field = AnalyticsField.TileClickedAttribute, value = "showcase")
            put(field = AnalyticsField.Rail, value = "showcase")
            put(
                field = AnalyticsField.PlayOrigin,
                value = "home:showcase",
            )
            heroRailState(page)?.let { put(field = AnalyticsField.LayoutFeature, value = it) }
            tile.tuneInBadging?.let { put(field = AnalyticsField.Badging, value = it) }
            rail.railSponsor()?.let { put(field = AnalyticsField.VideoSponsor, value = it) }
            if (pageVersion != null) {
                put(field = AnalyticsField.PageVersion, value = pageVersion)
            }
            // typesUsed and styleMap are read only when this flag is on, and otherwise have no
            // effect on the sent data.
            if (featureFlags.isEnabled(Feature.ImageSelectionReporting)) {
                put(
                    field = AnalyticsField.ImageType,
                    value = formatImageTypes(typesUsed = typesUsed, styleMap = styleMap),
                )
            }
        }

        applicationFrameworkTrackers.sendAction(
            action = trackingName,
            data = contextData,
        )
    }

    /**
     * Resume and non-sample WatchNow both map to "rctaWatch", so the action name alone cannot tell
     * them apart. Because this when is used as an expression and has no else branch, every
     * BrowseTileAction value needs a branch here.
     */
    private fun ctaTrackingName(ctaType: BrowseTileAction, isSampleContent: Boolean): String {
        return when (ctaType) {
            BrowseTileAction.WatchNow -> if (isSampleContent) {
                "rctaSample"
            } else {
                "rctaWatch"
            }
            BrowseTileAction.Resume -> "rctaWatch"
            BrowseTileAction.MoreInfo -> "rctaInfo"
            BrowseTileAction.ExploreCollection,
            BrowseTileAction.ExploreHub,
            -> "rctaExplore"
            BrowseTileAction.AddToMyStuff -> "add-to-my-stuff"
            BrowseTileAction.RemoveFromMyStuff -> "remove-from-my-stuff"
            BrowseTileAction.Premium -> "upgrade-to-watch"
        }
    }

    /**
     * Uses the same case split as ctaTrackingName but gives dashed slugs, and the two must be kept
     * in step when a CTA type is added. The last three branches return the same strings as the
     * tracking names.
     */
    private fun ctaSlugName(ctaType: BrowseTileAction, isSampleContent: Boolean): String = when (ctaType) {
        BrowseTileAction.WatchNow -> if (isSampleContent) {
            "rcta-sample"
        } else {
            "rcta-watch"
        }
        BrowseTileAction.Resume -> "rcta-watch"
        BrowseTileAction.MoreInfo -> "rcta-info"
        BrowseTileAction.ExploreCollection,
        BrowseTileAction.ExploreHub,
        -> "rcta-explore"
        BrowseTileAction.AddToMyStuff -> "add-to-my-stuff"
        BrowseTileAction.RemoveFromMyStuff -> "remove-from-my-stuff"
        BrowseTileAction.Premium -> "upgrade-to-watch"
    }

    private fun buildLinkDetails(ctaType: BrowseTileAction, isSampleContent: Boolean): String {
        // For example, MoreInfo gives "showcase|home||rcta-info|click". The field between the two
        // adjacent pipes is always empty here.
        return "showcase|home||" +
            ctaSlugName(ctaType = ctaType, isSampleContent = isSampleContent) +
            "|click"
    }

    private fun buildTileKey(
        tile: Content,
        tilePosition: Int,
        collectionPosition: Int,
    ): String {
        val pos = railTilePosition(collectionPosition, tilePosition)
        // When the tile has no channel name, the slug becomes an empty string, which leaves two
        // adjacent colons in the key.
        val channelSlug = tile.channelName()
            ?.sanitizeKeyOrOriginal()
            ?.spacesToDashes()
            .orEmpty()
        val contentType = browseAnalyticsTileTypeProvider.getTrackingContentType(tile)
        // Colons are removed because the key uses colons as separators, so a title of "Show: Part
        // 2" becomes "Show Part 2". A null title becomes empty.
        val title = tile.title.orEmpty().replace(":", "")
        // For example, with no channel and a title of "Pilot", the key is the position, then
        // ":showcase::Pilot:", then the content type.
        return "$pos:showcase:$channelSlug:$title:$contentType"
    }
}
