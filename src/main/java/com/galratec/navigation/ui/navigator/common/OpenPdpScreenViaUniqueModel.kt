/*
 * Resolves a content tile into basic item details on the default dispatcher. When that succeeds,
 * it starts two load-tracking events for the tile and opens the PDP activity with no campaign. A
 * tile that yields no details is logged as an error and nothing else happens, so tracking only
 * starts for tiles that are actually opened.
 */
package com.galratec.navigation.ui.navigator.common

import app.analytics.AnalyticsEvent
import app.catalog2.ContentMarker
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.legacy.collectionadapter.usecase.GetItemBasicDetailsFromUniqueModelUseCase
import kotlinx.coroutines.withContext
import logging.Logger
import tiles.tileIdOf
import tiles.titleOf
import app.tiles2.typeOf
import tracking2.TrackingController

@Instrumented
internal class OpenPdpScreenViaUniqueModel(
    private val openPdpActivity: OpenPdpActivity,
    private val dispatcherProvider: DispatcherProvider,
    private val getItemBasicDetailsFromUniqueModelUseCase: GetItemBasicDetailsFromUniqueModelUseCase,
    private val metricTracker: TrackingController,
) {
    suspend operator fun invoke(
        tile: ContentMarker,
    ) = withContext(dispatcherProvider.default()) {
        val itemBasicDetails = getItemBasicDetailsFromUniqueModelUseCase.execute(GetItemBasicDetailsFromUniqueModelUseCase.Params(tile))
        if (itemBasicDetails == null) {
            Logger.error { "Could not navigate to PDP for tile ${tile.tileIdOf()}" }
            return@withContext
        }
        // Tracking starts before the PDP opens, so both load events begin ahead of the screen
        // itself.
        trackPdpOpened(tile)

        openPdpActivity(model = itemBasicDetails, campaign = null)
    }

    /**
     * Both events carry the same tile id, title and type, and a missing title is sent as an empty
     * string.
     */
    private fun trackPdpOpened(tile: ContentMarker) {
        metricTracker.startTracking(
            AnalyticsEvent.PdpHeroLoad(
                assetId = tile.tileIdOf(),
                assetName = tile.titleOf().orEmpty(),
                assetType = tile.typeOf(),
            ),
        )
        metricTracker.startTracking(
            AnalyticsEvent.PdpCollectionsLoad(
                assetId = tile.tileIdOf(),
                assetName = tile.titleOf().orEmpty(),
                assetType = tile.typeOf(),
            ),
        )
    }
}
