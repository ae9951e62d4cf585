/*
 * Sends a "Section Page Load" analytics action for a tile that can be read back from the item
 * cache. trackTileClick looks the tile up through GetItemUseCase, logs a failed lookup and sends
 * nothing, takes an optional sponsor name from the returned item, and merges the global context
 * values with fixed olympics medal-standings page fields before passing them to the ActionSender.
 * Only the sponsor depends on the tile.
 */
package com.dortano.feature.browse.analytics.handlers.landingpage

import analytics2.ActionSender
import app.catalog.model.CatalogueLink
import app.catalog.model.Collection2
import app.catalog.model.Content
import app.report.ErrorReport
import com.dortano.analytics.api.AnalyticsField.LayoutFeature
import com.dortano.analytics.api.AnalyticsField.PageName
import com.dortano.analytics.api.AnalyticsField.PageType
import com.dortano.analytics.api.AnalyticsField.SiteSection
import com.dortano.analytics.api.AnalyticsField.SubSection0
import com.dortano.analytics.api.AnalyticsField.SubSection1
import com.dortano.analytics.api.AnalyticsField.VideoSponsor
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.usecase.GetItemUseCase
import common.result.Result
import logging.Log2

/**
 * Handles landing page analytics for live image detail tiles by sending a "Section Page Load" action
 * for the cached tile.
 */
internal class LiveImageDetailLandingPageAnalyticsHandlerImpl(
    private val getCachedTileUseCase: GetItemUseCase,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationFrameworkTrackers: ActionSender
) : TileAnalyticsHandler {

    /**
     * Nothing is sent when tileId is null, when the use case returns null, or when the lookup
     * fails.
     */
    override suspend fun trackTileClick(tileId: String?) {
        getCachedTileUseCase
            .execute(GetItemUseCase.Params(Content.Id(tileId ?: return)))
            ?.let { result ->
                when (result) {
                    is Result.Success -> result.value
                    is Result.Failure -> {
                        // The failure is logged under the "Browse" tag with its error wrapped in
                        // BrowseException, and null is returned so the next let block is skipped.
                        Log2.error(ErrorReport(), BrowseException(result.error), "Browse") { errorMessage() }
                        null
                    }
                }
            }
            ?.let { collection ->

                val videoSponsor = when (collection) {
                    is Collection2 -> collection.liveInfo.content.firstOrNull()?.assetCampaign?.name
                    is CatalogueLink -> collection.sponsors.firstOrNull()?.name
                    else -> null
                }

                val data = buildContextData {
                    addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

                    // With an identifier of "app", for example, the page name becomes
                    // "app:olympics:medal-standings".
                    put(PageName, "${analyticsInfoProvider.getIdentifier()}:olympics:medal-standings")
                    put(SiteSection, "olympics")
                    put(SubSection0, "olympics")
                    put(SubSection1, "medal-standings")
                    put(PageType, "jumbotron")
                    put(LayoutFeature, "medal-standings")

                    // The sponsor key is only added when a name was found: the first live
                    // content's campaign for a Collection2, or the first sponsor for a
                    // CatalogueLink.
                    if (videoSponsor != null) put(VideoSponsor, videoSponsor)
                }

                applicationFrameworkTrackers.sendAction(
                    action = "Section Page Load",
                    data = data
                )
            }
    }

    private fun errorMessage(): String = "Couldn't fetch cached tile"
}
