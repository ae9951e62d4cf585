/*
 * Reports one analytics action for a click on a call-to-action button of a showcase carousel tile.
 * handle turns the tile and CTA type into an action name, a pipe-delimited link-details string, a
 * positional tile identifier and a clicked-tile attribute. It then merges global context values,
 * asset attributes and fixed showcase-carousel fields into one context map for the action sender.
 * The attribute step suspends to read the cached tile observation, so handle must run inside a
 * coroutine. Two feature flags gate the live stats-type attribute and the image-type field.
 */
package com.dortano.feature.browse.analytics.handlers.ctaclick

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
import com.dortano.feature.browse.analytics.BrowseTileAction
import com.dortano.feature.browse.analytics.channelName
import com.dortano.feature.browse.analytics.sampleContent
import com.dortano.feature.browse.analytics.railTilePosition
import com.dortano.feature.browse.analytics.sectionAnalyticsKey
import com.dortano.feature.browse.usecase.ObserveTileUseCase
import kotlinx.coroutines.flow.first

class ShowcaseCarouselCtaClickAnalyticsHandlerImpl(
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val browseAnalyticsTileTypeProvider: BrowseAnalyticsTileTypeProvider,
    private val getCachedTileDrareLia: ObserveTileUseCase,
    private val featureFlags: FeatureFlags,
) : ShowcaseCarouselCtaClickAnalyticsHandler {

    /**
     * The when has no else branch, so adding a BrowseTileAction value will not compile until it
     * gets a label here. WatchNow is split by sample content, so sample playback is sent under its
     * own action name.
     */
    private fun ctaLabel(ctaType: BrowseTileAction, isSampleContent: Boolean): String = when (ctaType) {
        BrowseTileAction.WatchNow -> if (isSampleContent) {
            "showcaseCarouselRailSample"
        } else {
            "showcaseCarouselRailWatchNow"
        }
        BrowseTileAction.Resume -> "showcaseCarouselRailResume"
        BrowseTileAction.Premium -> "showcaseCarouselRailWatchPremium"
        BrowseTileAction.MoreInfo -> "showcaseCarouselRailMore"
        BrowseTileAction.ExploreCollection -> "showcaseCarouselRailCollection"
        BrowseTileAction.ExploreHub -> "showcaseCarouselRailHub"
        BrowseTileAction.AddToMyStuff -> "add-to-my-stuff"
        BrowseTileAction.RemoveFromMyStuff -> "remove-from-my-stuff"
    }

    /**
     * This follows the same sample-content split as ctaLabel. The two my-stuff slugs are the same
     * strings as their action names.
     */
    private fun ctaDetailsSlug(ctaType: BrowseTileAction, isSampleContent: Boolean): String = when (ctaType) {
        BrowseTileAction.WatchNow -> if (isSampleContent) {
            "showcase-carousel-rail-sample"
        } else {
            "showcase-carousel-rail-watch-now"
        }
        BrowseTileAction.Resume -> "resume"
        BrowseTileAction.Premium -> "watch-with-premium"
        BrowseTileAction.MoreInfo -> "showcase-carousel-rail-more-info"
        BrowseTileAction.ExploreCollection -> "showcase-carousel-rail-explore-collection"
        BrowseTileAction.ExploreHub -> "showcase-carousel-rail-explore-hub"
        BrowseTileAction.AddToMyStuff -> "add-to-my-stuff"
        BrowseTileAction.RemoveFromMyStuff -> "remove-from-my-stuff"
    }

    /**
     * Example: WatchNow on a non-sample tile gives
     * "showcase-carousel-rail|home||showcase-carousel-rail-watch-now|click", with an empty segment
     * between the two bars.
     */
    private fun linkDetails(ctaType: BrowseTileAction, isSampleContent: Boolean): String =
        "showcase-carousel-rail|home||${ctaDetailsSlug(ctaType, isSampleContent)}|click"

    /**
     * Example shape: "<position>:showcase-carousel-rail:<channel>:<unboundId>:<trackingType>".
     * When channelName() returns null, the string template writes the text "null" in the channel
     * slot. The channel is sanitized before its spaces become dashes.
     */
    private fun buildTileAnalyticsId(tile: Content, tilePosition: Int, collectionPosition: Int): String {
        val positionKey = railTilePosition(collectionPosition, tilePosition)
        val channel = tile.channelName()?.sanitizeKeyOrOriginal()?.spacesToDashes()
        val trackingType = browseAnalyticsTileTypeProvider.getTrackingContentType(tile)
        return "$positionKey:showcase-carousel-rail:$channel:${tile.trackingMetadata.unboundId}:$trackingType"
    }

    // Uses the live stats type when available, otherwise the rail name.
    private suspend fun getTileClickedAttribute(tile: Content, drareLiaPosition: Int?): String {
        // first() suspends until the observation emits once, takes only that current cached value
        // and then stops collecting.
        val drareLia = getCachedTileDrareLia.observeTile(tile.id.value).first()
        // statsType stays null when there is no position, no cached value, no items, or the index
        // is out of range, because getOrNull returns null instead of throwing.
        val statsType = drareLiaPosition?.let { drareLia?.items?.getOrNull(it)?.statsType }
        // The flag must be on and statsType non-empty. If either fails, the fixed rail name is
        // used instead.
        return if (featureFlags.isEnabled(FeatureFlag.LiveDataInHeroSpotlight) && !statsType.isNullOrEmpty()) {
            statsType.sanitizeKeyOrOriginal()
        } else {
            "showcase-carousel-rail"
        }
    }

    /**
     * Decides whether the context gets the PlayOrigin field. The listed actions return true, and
     * every other action, AddToMyStuff included, returns false.
     */
    private fun shouldSendPlayOrigin(ctaType: BrowseTileAction): Boolean = when (ctaType) {
        BrowseTileAction.WatchNow, BrowseTileAction.Resume, BrowseTileAction.Premium,
        BrowseTileAction.RemoveFromMyStuff,
        -> true
        else -> false
    }

    override suspend fun handle(
        tile: Content,
        rail: RailDefinition,
        page: ContentItem?,
        tilePosition: Int,
        collectionPosition: Int,
        drareLiaPosition: Int?,
        ctaType: BrowseTileAction,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String,
    ) {
        val isSampleContent = tile.sampleContent
        val actionName = ctaLabel(ctaType, isSampleContent)
        val linkDetails = linkDetails(ctaType, isSampleContent)
        val sendPlayOrigin = shouldSendPlayOrigin(ctaType)
        val tileClicked = buildTileAnalyticsId(tile, tilePosition, collectionPosition)
        // This is the only suspending step. It finishes before the context map is built, so the
        // builder block itself does no async work.
        val tileClickedAttribute = getTileClickedAttribute(tile, drareLiaPosition)

        // The explicit fields below are added after the global values and the provider's asset
        // attributes.
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))
            // PageName is built from the app identifier plus the section name.
            put(
                AnalyticsField.PageName,
                sectionAnalyticsKey(analyticsInfoProvider.getIdentifier(), sectionName),
            )
            // The same sectionName fills both SiteSection and SubSection0.
            put(AnalyticsField.SiteSection, sectionName)
            put(AnalyticsField.SubSection0, sectionName)
            put(AnalyticsField.PageType, "home")
            put(AnalyticsField.LinkDetails, linkDetails)
            if (sendPlayOrigin) {
                put(
                    AnalyticsField.PlayOrigin,
                    "home:showcase-carousel-rail",
                )
            }
            put(AnalyticsField.TileClicked, tileClicked)
            put(AnalyticsField.TileClickedAttribute, tileClickedAttribute)
            put(AnalyticsField.Rail, "showcase-carousel-rail")
            // PageVersion is left out entirely when null rather than sent empty.
            pageVersion?.let { put(AnalyticsField.PageVersion, it) }
            // The image-type field is added only when the flag is on. It combines the image types
            // used with the style map.
            if (featureFlags.isEnabled(FeatureFlag.ImageSelectionReporting)) {
                put(AnalyticsField.ImageType, formatImageTypes(typesUsed, styleMap))
            }
        }

        // Each handle call sends exactly one action, named by ctaLabel.
        applicationFrameworkTrackers.sendAction(actionName, contextData)
    }
}
