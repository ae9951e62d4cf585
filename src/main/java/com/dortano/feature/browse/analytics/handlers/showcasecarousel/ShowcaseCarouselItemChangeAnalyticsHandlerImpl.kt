/*
 * Sends a "showcaseCarouselRailNav" analytics action for a tile shown in a carousel rail. invoke
 * first calls getTileRailPage, which looks up the rail, then the tile, then the page through
 * cached use cases. If the rail or tile is missing, nothing is sent. Otherwise invoke builds
 * context data from global values, the tile and rail asset attributes, and section and link
 * fields, then passes it to the ActionSender.
 */
package com.dortano.feature.browse.analytics.handlers.showcasecarousel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextData
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.analytics.BrowseAnalyticsAssetAttributesProvider
import com.dortano.feature.browse.analytics.sectionAnalyticsKey
import com.dortano.feature.browse.usecase.GetTileUseCase2 as GetCachedPageUseCase
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.RefreshTile
import analytics2.ActionSender
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import catalog.Page
import app.report.ErrorReport
import common.result.Result
import logging.Log2

@Instrumented
public class ShowcaseCarouselItemChangeAnalyticsHandlerImpl(
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val getCachedTileUseCase: GetItemUseCase,
    private val getCachedRailUseCase: RefreshTile,
    private val getCachedPageUseCase: GetCachedPageUseCase,
) : ShowcaseCarouselAnalyticsHandler {
    override suspend fun invoke(
        tileId: String,
        railId: RailDefinition.ContentId,
        pageId: String,
        tilePosition: Int,
        sectionName: String,
        pageVersion: String?,
    ) {
        // The page value is discarded. Because pageId is non-null here, getTileRailPage still
        // performs the page lookup whenever the tile and rail are found.
        val (tile, rail, _) = getTileRailPage(tileId, railId, pageId) ?: return
        val actionId = "showcaseCarouselRailNav"
        // 1-based position of the tile in the carousel
        val position = tilePosition.plus(1)
        val text = "showcase-carousel-rail"
        val linktype = "click"
        val linkinfo = "home"
        // For tilePosition 2, position is 3 and the string becomes
        // "showcase-carousel-rail|home||showcase-carousel-rail-3|click". The empty field between
        // the two bars is literal.
        val getLinkDetails = "$text|$linkinfo||$text-$position|$linktype"

        // Global values and asset attributes are added before the explicit fields below.
        val contextData: ContextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))
            // PageName is derived from the identifier and the section name, while SiteSection and
            // SubSection0 both get the raw section name.
            put(AnalyticsField.PageName, sectionAnalyticsKey(analyticsInfoProvider.getIdentifier(), sectionName))
            put(AnalyticsField.SiteSection, sectionName)
            put(AnalyticsField.SubSection0, sectionName)
            put(AnalyticsField.PageType, "home")
            put(AnalyticsField.LinkDetails, getLinkDetails)
            // The PageVersion field is omitted entirely when pageVersion is null.
            pageVersion?.let { put(AnalyticsField.PageVersion, it) }
        }
        applicationFrameworkTrackers.sendAction(
            actionId,
            contextData,
        )
    }

    /**
     * Lookups run in sequence: rail, then tile only if a rail was found, then page only if both
     * exist and pageId is non-null. The function returns null only when the tile or rail is
     * missing. A missing page still yields a result.
     */
    private suspend fun getTileRailPage(tileId: String, railId: RailDefinition.ContentId, pageId: String?): TileRailPage? {
        // A null use-case result and a Failure both leave rail null. Page.Id is built only from a
        // non-null pageId.
        val rail: RailDefinition? = getCachedRailUseCase(RefreshTile.Params(railId, pageId?.let(Page::Id)))
            ?.let { result ->
                when (result) {
                    is Result.Success -> result.value
                    is Result.Failure -> {
                        // Rail failures are logged at error level. Tile and page failures below
                        // are logged as warnings.
                        Log2.error(
                            ErrorReport(),
                            throwable = BrowseException(result.error),
                            tag = "Browse",
                            message = { "Couldn't fetch cached rail" },
                        )
                        null
                    }
                }
            }

        // Skipping the tile call when rail is null avoids a cache lookup whose result would be
        // thrown away.
        val tile: Content? = rail?.let {
            getCachedTileUseCase(GetItemUseCase.Params(Content.Id(tileId)))
                ?.let { result ->
                    when (result) {
                        is Result.Success -> result.value
                        is Result.Failure -> {
                            Log2.warn(
                                ErrorReport(),
                                throwable = BrowseException(result.error),
                                tag = "Browse",
                                message = { "Couldn't fetch cached tile" },
                            )
                            null
                        }
                    }
                }
        }

        // This is checked before the page lookup, so a missing tile or rail never triggers the
        // page call.
        if (tile == null || rail == null) {
            return null
        } else if (pageId == null) {
            return TileRailPage(tile, rail, null)
        }

        // A failed or absent page does not abort the lookup; it is carried as null in the result.
        val page: ContentItem? = getCachedPageUseCase(GetCachedPageUseCase.Params(ContentItem.Id(pageId)))
            ?.let { result ->
                when (result) {
                    is Result.Success -> result.value
                    is Result.Failure -> {
                        Log2.warn(
                            ErrorReport(),
                            throwable = BrowseException(result.error),
                            tag = "Browse",
                            message = { "Couldn't fetch cached page" },
                        )
                        null
                    }
                }
            }

        return TileRailPage(tile, rail, page)
    }

    /**
     * Tile and rail are non-null by construction, which lets invoke destructure them without null
     * checks. Page stays nullable.
     */
    @Instrumented
    private data class TileRailPage(
        val tile: Content,
        val rail: RailDefinition,
        val page: ContentItem?,
    )
}
