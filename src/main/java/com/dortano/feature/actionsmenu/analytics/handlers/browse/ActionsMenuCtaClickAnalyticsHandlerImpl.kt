/*
 * Records an analytics action when a call-to-action in the actions menu is clicked on a browse
 * screen. handle loads the cached rail, tile and, when a page id is given, the page through
 * getTileRailPage, and sends nothing if the rail or tile can't be loaded. From these it derives
 * the rail, section and page names, the page type, a variant slug and a tile-clicked value. It
 * merges them with global context values and asset attributes and sends them under an event name
 * chosen from the CTA type and the tile's sample-content flag.
 */
package com.dortano.feature.actionsmenu.analytics.handlers.browse

import analytics2.ActionSender
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.report.ErrorReport
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.formatImageTypes
import com.dortano.feature.actionsmenu.analytics.CtaType
import com.dortano.feature.actionsmenu.analytics.SourceScreen
import com.dortano.feature.actionsmenu.analytics.buildSectionName
import com.dortano.feature.actionsmenu.analytics.buildTileClickedValue
import com.dortano.feature.actionsmenu.analytics.getActionMenuCtaName
import com.dortano.feature.actionsmenu.analytics.getActionMenuCtaSlug
import com.dortano.feature.actionsmenu.analytics.getPageTypeName
import com.dortano.feature.actionsmenu.analytics.getRailAnalyticsName
import com.dortano.feature.actionsmenu.analytics.getSourceScreenTag
import com.dortano.feature.actionsmenu.analytics.isUpcomingTile
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.analytics.BrowseAnalyticsAssetAttributesProvider
import com.dortano.feature.browse.analytics.BrowseAnalyticsSectionNameProvider
import com.dortano.feature.browse.analytics.BrowseAnalyticsTileTypeProvider
import com.dortano.feature.browse.analytics.sampleContent
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.GetTileUseCase2
import com.dortano.feature.browse.usecase.RefreshTile
import logging.Log2
import catalog.Page
import common.result.onFailure

/**
 * Holds no mutable state of its own, so each handle call only uses the injected collaborators.
 */
internal class ActionsMenuCtaClickAnalyticsHandlerImpl(
    private val featureFlags: FeatureFlags,
    private val getCachedTileUseCase: GetItemUseCase,
    private val getCachedRailUseCase: RefreshTile,
    private val getCachedPageUseCase: GetTileUseCase2,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val browseAnalyticsTileTypeProvider: BrowseAnalyticsTileTypeProvider,
    private val browseAnalyticsSectionNameProvider: BrowseAnalyticsSectionNameProvider,
) : ActionsMenuCtaClickHandler {

    /**
     * The page is nullable because no page id may be given, or the page lookup may fail without
     * stopping the event.
     */
    private data class TileRailPage(
        val tile: Content,
        val rail: RailDefinition,
        val page: ContentItem?,
    )

    // Rail and tile are required; a missing page only leaves the page empty.
    private suspend fun getTileRailPage(
        tileId: String,
        railId: RailDefinition.ContentId,
        pageId: String?,
        sourceScreen: SourceScreen,
    ): TileRailPage? {
        /**
         * The rail is fetched before the tile, so a missing rail skips the tile lookup entirely. On
         * the collection screen the rail is looked up without a page id.
         */
        val rail = getCachedRailUseCase(RefreshTile.Params(id = railId, pageId = pageId?.takeIf { sourceScreen != SourceScreen.Collection }?.let(Page::Id)))
            ?.onFailure { Log2.error(ErrorReport(), BrowseException(it), "Browse") { "Couldn't fetch cached rail" } }
            ?.getOrNull()
            ?: return null

        /**
         * As with the rail, a failed result is logged as an error and a null result or failure
         * ends the lookup with null.
         */
        val tile = getCachedTileUseCase(GetItemUseCase.Params(id = Content.Id(tileId)))
            ?.onFailure { Log2.error(ErrorReport(), BrowseException(it), "Browse") { "Couldn't fetch cached tile" } }
            ?.getOrNull()
            ?: return null

        /**
         * Without a page id the page lookup is skipped entirely.
         */
        if (pageId == null) return TileRailPage(tile, rail, null)

        /**
         * Unlike rail and tile, a page failure is only logged as a warning and the result is still
         * returned with a null page.
         */
        val page = getCachedPageUseCase(
            params = GetTileUseCase2.Params(ContentItem.Id(pageId)),
        )?.onFailure { Log2.warn(ErrorReport(), BrowseException(it), "Browse") { "Couldn't fetch cached page" } }?.getOrNull()

        return TileRailPage(tile, rail, page)
    }

    override suspend fun handle(
        ctaType: CtaType,
        tileId: String,
        railId: RailDefinition.ContentId,
        pageId: String?,
        tilePosition: Int,
        railPosition: Int,
        sourceScreen: SourceScreen,
        typesUsed: List<String>,
        styleMap: String,
    ) {
        // When either the rail or the tile is missing, the click produces no analytics event at
        // all.
        val (tile, rail, page) = getTileRailPage(tileId, railId, pageId, sourceScreen) ?: return

        val railName = rail.getRailAnalyticsName(railPosition)
        val sourceScreenTag = getSourceScreenTag(sourceScreen)
        // The page id is null here whenever the page wasn't found, even if a page id was passed
        // in.
        val browsePageSectionName = browseAnalyticsSectionNameProvider.getSectionName(page?.id, rail.id)
        // A null app identifier is passed on as an empty string rather than stopping the event.
        val pageName = buildSectionName(
            subSection1 = sourceScreenTag,
            tile = tile,
            sectionName = browsePageSectionName,
            railName = railName,
            analyticsAppName = analyticsInfoProvider.getIdentifier().orEmpty(),
        )
        val pageType = getPageTypeName(sourceScreen, page = page)
        // The slug depends on the CTA type and on whether the tile is upcoming or sample content,
        // and ends up only in LinkDetails.
        val pageVariant = getActionMenuCtaSlug(
            ctaType,
            isUpcomingAsset = tile.isUpcomingTile(),
            isSampleContent = tile.sampleContent,
        )
        val tileClicked = buildTileClickedValue(
            tile = tile,
            tilePosition = tilePosition,
            collectionPosition = railPosition,
            railName = railName,
            tileType = browseAnalyticsTileTypeProvider.getTrackingContentType(tile),
        )

        // The event name depends on the CTA type and the tile's sample-content flag, not on the
        // upcoming state used for the slug.
        val event = getActionMenuCtaName(ctaType, isSampleContent = tile.sampleContent)

        // Global values go in first, then the tile and rail asset attributes, then the fields
        // written explicitly below.
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, browsePageSectionName)
            // The same section name fills both SiteSection and SubSection0.
            put(AnalyticsField.SubSection0, browsePageSectionName)
            if (sourceScreenTag != null) put(AnalyticsField.SubSection1, sourceScreenTag)
            // SubSection2 is written only together with SubSection1, so a rail name never appears
            // at the second level without a screen tag above it.
            if (sourceScreenTag != null && railName.isNotEmpty()) {
                put(AnalyticsField.SubSection2, railName)
            }
            put(AnalyticsField.PageType, pageType)
            // Five pipe-separated parts with the third left empty; for example, rail "Top Picks",
            // page type "home" and slug "play" give "Top Picks|home||play|click".
            put(
                AnalyticsField.LinkDetails,
                "$railName|$pageType||$pageVariant|click"
            )
            put(AnalyticsField.Rail, railName)
            put(AnalyticsField.TileClicked, tileClicked)
            put(AnalyticsField.TileClickedAttribute, "action-menu")
            // typesUsed and styleMap are read only here, so they have no effect while the flag is
            // off.
            if (featureFlags.isEnabled(FeatureFlag2.ImageSelectionReporting)) {
                put(
                    AnalyticsField.ImageType,
                    formatImageTypes(typesUsed, styleMap)
                )
            }
        }

        // Each handle call that gets this far sends exactly one action.
        applicationFrameworkTrackers.sendAction(
            event,
            contextData,
        )
    }
}
