/*
 * Sends an analytics action for a click on a rail tile. It first fetches the cached rail by rail
 * and page id, and returns without sending if the fetch yields null or a failure; a failure is
 * also logged. The rail's title, short description, sponsors and render template then feed a
 * pipe-separated link-details string and a context-data map built on global values. The template
 * also picks the action name: connNav for grid rails, tileClicked otherwise.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import app.catalog.model.CatalogueLinkRail
import app.catalog.model.CollectionRail
import app.catalog.model.RailDefinition
import app.catalog.model.RenderHint
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKeyOrOriginal
import com.dortano.analytics.api.spacesToDashes
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.analytics.toPositionKey
import com.dortano.feature.browse.usecase.PageFetchUseCase
import logging.Log2
import app.report.ErrorReport
import common.result.Result
import analytics2.ActionSender

/**
 * Reads rail data through the fetch use case and reports through the ActionSender, keeping no
 * state between calls.
 */
@Instrumented
internal class ViewAllClickAnalyticsHandlerImpl(
    private val getCachedRailWithoutTiles: PageFetchUseCase,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
) : TileClickEventSender {
    override suspend fun invoke(
        railId: RailDefinition.ContentId,
        pageId: String,
        tilePosition: Int,
        collectionPosition: Int,
        sectionName: String,
        pageVersion: String?,
    ) {
        // fetch returns a nullable Result, and a null result returns at once with nothing logged
        // or sent.
        val rail = when (
            val railResult = getCachedRailWithoutTiles.fetch(
                railId,
                pageId,
            ) ?: return
        ) {
            is Result.Success -> railResult.value
            is Result.Failure -> {
                // A failed fetch is logged wrapped in BrowseException, and the return below means
                // no action is sent.
                Log2.error(
                    ErrorReport(),
                    BrowseException(cause = railResult.error),
                    "Browse",
                    ::cachedRailErrorMessage,
                )
                return
            }
        }

        // The when has no else, so these two subtypes must cover every rail type; a null title
        // skips both transforms and leaves the name null.
        val contentStripName = when (rail) {
            is CollectionRail -> rail.title
            is CatalogueLinkRail -> rail.title
        }?.sanitizeKeyOrOriginal()?.spacesToDashes()

        val contentStripDescription = when (rail) {
            is CollectionRail -> rail.shortDescription
            is CatalogueLinkRail -> rail.shortDescription
        }?.sanitizeKeyOrOriginal()?.spacesToDashes()

        // Only CollectionRail carries sponsors; any other rail yields an empty list, so no sponsor
        // field is added later.
        val videoSponsor = when (rail) {
            is CollectionRail -> rail.sponsors
            else -> null
        } ?: emptyList()

        val renderHint = rail.metadata.renderHint
        // A missing render hint counts as not grid.
        val isGrid = renderHint?.template == RenderHint.Template2.Grid
        val linkDetailsVideo2SitId = "conn-nav"
        val videoId = ""
        val buttonTrackingName = "view-all"

        // Grid rails report a connected-navigation click; other rails a "view all" click
        val linkDetails = if (isGrid) {
            val assetType = "click"

            // Example: tile position 3 and description top-picks give conn-nav, videoId, the
            // position key of 3, top-picks and click joined by pipes; a null description appears
            // as the text null.
            listOf(
                linkDetailsVideo2SitId,
                videoId,
                tilePosition.toPositionKey(),
                contentStripDescription,
                assetType,
            ).joinToString(separator = "|")
        } else {
            val linkPosition = "home"
            val assetType = "click"

            // Every segment here is fixed, so non-grid rails send the same link details whichever
            // tile was clicked.
            listOf<String>(
                "rail",
                linkPosition,
                videoId,
                buttonTrackingName,
                assetType,
            ).joinToString(separator = "|")
        }

        val trackData = buildContextData {
            addValues(
                applicationAnalyticsGlobalValuesProvider.collectContextValues(),
            )
            // Example: identifier app and section movies give the page name app:movies.
            val pageName = listOf(analyticsInfoProvider.getIdentifier(), sectionName).joinToString(separator = ":")
            put(
                AnalyticsField.PageName,
                pageName,
            )
            put(AnalyticsField.SiteSection, sectionName)
            put(AnalyticsField.SubSection0, sectionName)
            val pageType = "home"
            put(AnalyticsField.PageType, pageType)
            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.Rail, contentStripName)
            put(AnalyticsField.PlayOrigin, "home:rail")
            videoSponsor.firstOrNull()?.let {
                put(AnalyticsField.VideoSponsor, it.name)
            }
            // PageVersion is added only when the caller passes a non-null version.
            pageVersion?.let {
                put(AnalyticsField.PageVersion, it)
            }
        }

        val event = if (isGrid) {
            "connNav"
        } else {
            "tileClicked"
        }
        applicationFrameworkTrackers.sendAction(
            action = event,
            data = trackData,
        )
    }

    /**
     * Passed to Log2.error as a function reference rather than a prebuilt string.
     */
    private fun cachedRailErrorMessage() = "Couldn't fetch cached rail"
}
