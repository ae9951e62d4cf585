/*
 * Sends each tile click to exactly one analytics handler, picked from the tile's rail and content.
 * invoke first loads the cached rail, the tile and, if a page id is given, the cached page. It
 * stops without reporting if the rail or the tile cannot be found. It then runs the rail and
 * content checks in a fixed order and calls the first handler that matches. A failed page lookup
 * only logs a warning and lets the click go through with no page item.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import app.catalog.model.CatalogueLink
import app.catalog.model.Collection2
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import app.catalog.model.RenderHint
import app.catalog.model.SingleLiveEvent
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.report.ErrorReport
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.TileStyle
import com.dortano.feature.browse.analytics.BrowseContainer
import com.dortano.feature.browse.analytics.GetTile
import app.catalog.model.ContentItem
import com.dortano.feature.browse.usecase.GetTileUseCase2 as GetCachedPageUseCase
import com.dortano.feature.browse.usecase.PageFetchUseCase
import logging.Log2

/**
 * The game and vertical-video handlers share the type TileClickHandler2, so they are told apart
 * only by constructor position; swapping the arguments at the wiring site swaps which one reports
 * each click.
 */
internal class TileClickAnalyticsHandlerImpl(
    private val getTile: GetTile,
    private val getCachedRailWithoutTiles: PageFetchUseCase,
    private val getCachedPageUseCase: GetCachedPageUseCase,
    private val featureFlags: FeatureFlags,
    private val defaultTileClickAnalyticsHandler: ScreenTileClickAnalyticsHandler,
    private val playlistTileClickAnalyticsHandler: PlaylistTileHandler,
    private val collectionTileClickAnalyticsHandler: TileClickHandler,
    private val showcaseTileClickAnalyticsHandler: ShowcaseCarouselTileClickAnalyticsHandler,
    private val gameTileClickAnalyticsHandler: TileClickHandler2,
    private val showcaseCarouselTileClickAnalyticsHandler: TileClickAnalyticsHandler,
    private val verticalVideoTileClickAnalyticsHandler: TileClickHandler2,
    private val velleTixLiveTileClickAnalyticsHandler: BralaFenClickAnalyticsHandler
) : TileClickRequestHandler {
    /**
     * Returns nothing; every outcome is a side effect: one handler call, an error log, or a silent
     * early exit.
     */
    override suspend fun invoke(
        tileId: String,
        railId: RailDefinition.ContentId,
        pageId: String?,
        serviceKey: String?,
        tilePosition: Int,
        collectionPosition: Int,
        drareLiaPosition: Int?,
        sourceScreen: BrowseContainer,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String?
    ) {
        // fetch yields a nullable Either. A Left logs an error with screen, tile position and page
        // id, then exits invoke through the return inside the fold lambda. A null result exits
        // without logging.
        val rail = getCachedRailWithoutTiles.fetch(railId, pageId)
            ?.fold(
                ifRight = { it },
                ifLeft = { error ->
                    Log2.error(
                        ErrorReport(),
                        BrowseException(error, "Screen=$sourceScreen;TilePos=$tilePosition;PageId=$pageId"),
                        "Browse"
                    ) { railFetchErrorMessage() }
                    return
                }
            ) ?: return
        // A missing tile exits silently, but only after the rail lookup, so a rail failure is
        // still logged when the tile would also be missing.
        val content = getTile(tileId, serviceKey) ?: return
        // pageItem is null when pageId is null or the page fetch fails; the failure logs a
        // warning, not an error, because the click can still be reported without it.
        val pageItem = pageId?.let {
            getCachedPageUseCase.execute(GetCachedPageUseCase.Params(ContentItem.Id(pageId))).fold(
                ifRight = { it },
                ifLeft = { error ->
                    Log2.warn(ErrorReport(), BrowseException(error), "Browse") { pageFetchErrorMessage() }
                    null
                })
        }
        // Handler selection is first-match: highlight, showcase, vertical, game, velletix, then
        // content type. A rail that meets several checks goes only to the earliest, so reordering
        // these blocks changes which handler reports the click.
        if (rail.isHighlightFirstTile(collectionPosition, sourceScreen)) {
            // Only this handler receives drareLiaPosition, and it gets no pageItem.
            showcaseCarouselTileClickAnalyticsHandler(
                content,
                rail,
                tilePosition,
                collectionPosition,
                drareLiaPosition,
                sectionName,
                pageVersion,
                typesUsed,
                styleMap
            )
            return
        }
        // The showcase check also needs the ShowcaseRail flag; with the flag off, a
        // Showcase-template rail falls through to the later checks and usually ends in the
        // content-type branch.
        if (rail.isShowcaseTile()) {
            showcaseTileClickAnalyticsHandler.handle(
                content,
                rail,
                pageItem,
                tilePosition,
                collectionPosition,
                sectionName,
                pageVersion,
                typesUsed,
                styleMap
            )
            return
        }
        if (rail.isVerticalTile()) {
            verticalVideoTileClickAnalyticsHandler.handleTileClick(
                content,
                rail,
                pageItem,
                tilePosition,
                collectionPosition,
                sectionName,
                pageVersion,
                typesUsed,
                styleMap
            )
            return
        }
        if (rail.isGameTile()) {
            gameTileClickAnalyticsHandler.handleTileClick(
                content,
                rail,
                pageItem,
                tilePosition,
                collectionPosition,
                sectionName,
                pageVersion,
                typesUsed,
                styleMap
            )
            return
        }
        // This runs after the rail checks, so a Velletix event on a Games-template rail goes to
        // the game handler instead.
        if (content.isVelletixTile()) {
            velleTixLiveTileClickAnalyticsHandler.handleTileClick(
                content,
                rail,
                pageItem,
                tilePosition,
                collectionPosition,
                sectionName,
                pageVersion,
                typesUsed,
                styleMap
            )
            return
        }
        when (content) {
            is Collection2, is CatalogueLink -> {
                // Autoplay must be exactly true; a null renderHint or null autoplay sends the tile
                // to the collection handler.
                if (content.metadata.renderHint?.autoplay == true) {
                    playlistTileClickAnalyticsHandler.invoke(
                        playlist = content, rail = rail, tilePosition = tilePosition,
                        collectionPosition = collectionPosition, sectionName, pageVersion, typesUsed, styleMap
                    )
                } else {
                    // isGenreRail is true only for the Grid template; the playlist branch above
                    // has no such argument.
                    collectionTileClickAnalyticsHandler.handleTileClick(
                        content,
                        rail,
                        tilePosition,
                        collectionPosition,
                        isGenreRail = rail.metadata.renderHint?.template == RenderHint.Template2.Grid,
                        sectionName,
                        pageVersion,
                        typesUsed,
                        styleMap
                    )
                }
            }

            else -> {
                // Everything that is not a collection or catalogue link lands here, and this is
                // the only handler that is given sourceScreen.
                defaultTileClickAnalyticsHandler.handleTileClickFromScreen(
                    sourceScreen,
                    content,
                    rail,
                    pageItem,
                    tilePosition,
                    collectionPosition,
                    sectionName,
                    pageVersion,
                    typesUsed,
                    styleMap
                )
            }
        }
    }

    /**
     * Only a SingleLiveEvent whose channel contains the Velletix style value matches. Unlike the
     * other checks, this one looks at the tile content, not the rail template.
     */
    private fun Content.isVelletixTile(): Boolean = when (this) {
        is SingleLiveEvent -> contentExperienceFeatures.contains(TileStyle.Velletix.value)

        else -> false
    }

    private fun RailDefinition.isGameTile(): Boolean =
        metadata.renderHint?.template == RenderHint.Template2.Games

    /**
     * Example: a Highlight rail tile at collectionPosition 0 on Browse gives true; the same tile
     * at position 1, or on the Collection screen, gives false.
     */
    private fun RailDefinition.isHighlightFirstTile(
        collectionPosition: Int,
        sourceScreen: BrowseContainer
    ): Boolean {
        val isHighlightCarouselTemplate = metadata.renderHint?.template == RenderHint.Template2.Highlight
        val isFirstHighlightTile = isHighlightCarouselTemplate && collectionPosition == 0
        // The when has no else, so adding a BrowseContainer value stops compilation here until
        // that screen is classified.
        val isSupportedScreen = when (sourceScreen) {
            BrowseContainer.Browse, BrowseContainer.Group -> true
            BrowseContainer.Collection -> false
        }
        return isFirstHighlightTile && isSupportedScreen
    }

    private fun RailDefinition.isShowcaseTile(): Boolean {
        // The flag is read again on each click, so changing it at runtime affects the next click.
        val isFeatureFlagEnabled = featureFlags.isEnabled(FeatureFlag2.ShowcaseRail)
        return isFeatureFlagEnabled && metadata.renderHint?.template == RenderHint.Template2.Showcase
    }

    private fun RailDefinition.isVerticalTile(): Boolean {
        return metadata.renderHint?.template == RenderHint.Template2.Vertical
    }

    /**
     * These builders are passed as lambdas to Log2, so the message string is built only when the
     * logger calls the lambda.
     */
    private fun pageFetchErrorMessage() = "Couldn't fetch cached page"
    private fun railFetchErrorMessage() = "Couldn't fetch cached rail"
}
