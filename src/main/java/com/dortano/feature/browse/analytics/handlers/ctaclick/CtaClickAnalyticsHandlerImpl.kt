/*
 * Looks up a clicked tile's rail, tile and optional page from cache-backed lookups, then sends the
 * click to one of two analytics handlers. getTileRailPage gathers the three values. It stops if
 * the rail or tile is missing, but carries on without the page. invoke tests the showcase
 * condition first, so a showcase rail never reaches the highlight check. Clicks on any other rail
 * produce no event.
 */
package com.dortano.feature.browse.analytics.handlers.ctaclick

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.catalog.model.RenderHint
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.analytics.BrowseTileAction
import com.dortano.feature.browse.analytics.GetTile
import catalog.Page
import com.dortano.feature.browse.usecase.GetTileUseCase2 as GetCachedPageUseCase
import com.dortano.feature.browse.usecase.RefreshTile
import app.features.FeatureFlag
import app.features.FeatureFlags
import logging.Log2
import app.report.ErrorReport
import common.result.Result

@Instrumented
class CtaClickAnalyticsHandlerImpl(
    private val getCachedPageUseCase: GetCachedPageUseCase,
    private val getCachedRailUseCase: RefreshTile,
    private val getTile: GetTile,
    private val showcaseCtaClickAnalyticsHandler: ShowcaseCtaClickAnalyticsHandler,
    private val showcaseCarouselCtaClickAnalyticsHandler: ShowcaseCarouselCtaClickAnalyticsHandler,
    private val featureFlags: FeatureFlags,
) : CtaClickAnalyticsHandler {

    /**
     * Lets invoke destructure the resolved values; page stays nullable because its lookup may be
     * skipped or fail.
     */
    private data class TileRailPage(
        val tile: Content,
        val rail: RailDefinition,
        val page: ContentItem?,
    )

    private suspend fun getTileRailPage(
        tileId: String,
        railId: RailDefinition.ContentId,
        pageId: String?,
        serviceKey: String
    ): TileRailPage? {
        /**
         * A null from the rail use case ends resolution before the tile or page is fetched.
         */
        val railResult = getCachedRailUseCase
            .execute(
                RefreshTile.Params(
                    railId,
                    pageId?.let(Page::Id)
                )
            ) ?: return null
        val rail = when (railResult) {
            is Result.Success -> railResult.value
            is Result.Failure -> {
                // A rail failure is logged at error level and gives null, which the trailing elvis
                // turns into an early return.
                Log2.error(ErrorReport(), BrowseException(railResult.error), "Browse") {
                    "Couldn't fetch cached rail"
                }
                null
            }
        } ?: return null

        val tile = getTile(tileId, serviceKey) ?: return null

        /**
         * With no pageId, the page lookup is skipped and page is null.
         */
        val page = pageId?.let {
            when (val pageResult = getCachedPageUseCase.execute(GetCachedPageUseCase.Params(ContentItem.Id(it)))) {
                null -> null
                is Result.Success -> pageResult.value
                is Result.Failure -> {
                    // A page failure is only a warning, and the result still carries the tile and
                    // rail.
                    Log2.warn(ErrorReport(), BrowseException(pageResult.error), "Browse") {
                        "Couldn't fetch cached page"
                    }
                    null
                }
            }
        }

        return TileRailPage(
            tile = tile,
            rail = rail,
            page = page,
        )
    }

    /**
     * Example: a Highlight rail at collectionPosition 0 matches, while the same rail at position 2
     * does not.
     */
    private fun isHighlightRailAtStart(rail: RailDefinition, collectionPosition: Int) =
        rail.metadata.renderHint?.template == RenderHint.Template2.Highlight && collectionPosition == 0

    /**
     * Needs both the ShowcaseRail flag and the Showcase template; with the flag off, a Showcase
     * rail falls through to the highlight check and is not reported.
     */
    private fun isShowcaseRail(rail: RailDefinition) =
        featureFlags.isEnabled(FeatureFlag.ShowcaseRail) && rail.metadata.renderHint?.template == RenderHint.Template2.Showcase

    override suspend fun invoke(
        tileId: String,
        railId: RailDefinition.ContentId,
        pageId: String?,
        serviceKey: String,
        tilePosition: Int,
        collectionPosition: Int,
        drareLiaPosition: Int?,
        ctaType: BrowseTileAction,
        sectionName: String,
        pageVersion: String?,
        typesUsed: List<String>,
        styleMap: String
    ) {
        // If resolution fails, the click is dropped here without further logging.
        val (tile, rail, page) = getTileRailPage(
            tileId = tileId,
            railId = railId,
            pageId = pageId,
            serviceKey = serviceKey
        ) ?: return

        if (isShowcaseRail(rail)) {
            showcaseCtaClickAnalyticsHandler.handle(
                tile,
                rail,
                page,
                tilePosition,
                collectionPosition,
                ctaType,
                sectionName,
                pageVersion,
                typesUsed,
                styleMap,
            )

            // Returning here keeps the carousel handler from also getting the click.
            return
        }

        if (!isHighlightRailAtStart(rail, collectionPosition)) return

        // Only this handler receives drareLiaPosition; the showcase call above leaves it out.
        showcaseCarouselCtaClickAnalyticsHandler.handle(
            tile,
            rail,
            page,
            tilePosition,
            collectionPosition,
            drareLiaPosition,
            ctaType,
            sectionName,
            pageVersion,
            typesUsed,
            styleMap,
        )
    }
}
