/*
 * Finds a content tile and opens the paywall for it, running on the IO dispatcher. A non-empty
 * service key fetches the live channel tile; otherwise the cached tile is loaded by id. The tile
 * is mapped to a navigation asset whose required segments are replaced by the caller's lists, then
 * passed with the tile's own content segments to OpenPaywallScreen.
 */
package com.galratec.navigation.ui.navigator.common

import app.catalog.model.Content
import app.catalog.model.contentSegments
import app.report.ErrorReport
import common.result.Result
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.usecase.FetchServiceUseCase
import com.dortano.feature.browse.usecase.GetItemUseCase
import logging.Log2
import kotlinx.coroutines.withContext

internal class OpenPaywallScreenViaTile(
    private val openPaywallScreen: OpenPaywallScreen,
    private val dispatcherProvider: DispatcherProvider,
    private val getCachedTileUseCase: GetItemUseCase,
    private val getLiveChannelTile: FetchServiceUseCase,
) {
    suspend operator fun invoke(
        tileId: String,
        requiredContentSegments: List<String>,
        requiredAccountSegments: List<String>,
        serviceKey: String?
    ) {
        withContext(dispatcherProvider.io()) {
            // A service key selects the live channel tile; otherwise the cached tile is looked up by id.
            val tile: Content? = if (!serviceKey.isNullOrEmpty()) {
                getLiveChannelTile.fetch(FetchServiceUseCase.FetchKey.ServiceKey(serviceKey))
            } else {
                // A Failure or a null result counts as a missing tile, so lookup errors surface
                // only through the log below.
                when (val loadTileResult = getCachedTileUseCase.execute(GetItemUseCase.Params(Content.Id(tileId)))) {
                    is Result.Success -> loadTileResult.value
                    is Result.Failure -> null
                    null -> null
                }
            }

            if (tile == null) {
                Log2.i(ErrorReport(), tag = "Browse") { tileNotFoundMessage(tileId, serviceKey) }
                return@withContext
            }

            // An unmappable tile ends the call silently, with no log and no paywall.
            val mappedAsset = toNavigationAsset(tile) ?: return@withContext

            // The caller's segment lists replace whatever the mapped asset held; empty lists are
            // passed through unchanged.
            val params = mappedAsset.copy(
                requiredContentSegments = requiredContentSegments,
                requiredAccountSegments = requiredAccountSegments,
            )

            val contentSegments = tile.contentSegments()

            openPaywallScreen(
                params,
                contentSegments,
            )
        }
    }

    /**
     * A missing service key is printed as "null" here.
     */
    private fun tileNotFoundMessage(tileId: String, serviceKey: String?) =
        "Tile (${Content.Id(tileId)}, $serviceKey) does not exist while trying to open paywall."
}
