/*
 * Produces a stream of a tile with its render hint, taken from one of two cached sources depending
 * on whether a service key is present. The parameters are copied into an input object inside a
 * one-shot flow, and flatMapLatest then switches to the chosen source's stream. The result then
 * goes through view history enrichment, which applies only if the feature flag reads as enabled
 * when invoke builds the flow, not when it is collected.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.ActionsMenuTileWithRenderHint
import com.galratec.feature.viewhistory.enricher.ViewHistoryEnricher
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.browse.GetTileEnrichedInput
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal class GetTileEnrichedUseCaseImpl(
    private val getCachedChannelPageAndRailRenderHint: GetRailUseCase3,
    private val getCachedTileWithPageAndRailRenderHint: GetPageTileUseCase,
    private val viewHistoryEnricher: ViewHistoryEnricher,
    private val featureFlags: FeatureFlags
) : GetRailPageUseCase {

    // Replaces the tile with its view history enriched version while the flag is on.
    private fun Flow<ActionsMenuTileWithRenderHint>.enrichViewHistory() =
        if (featureFlags.isEnabled(FeatureFlag.ViewHistoryOverrides)) {
            // Each new upstream tile cancels the previous tile's enrichment stream, so only
            // enrichments of the latest tile are emitted.
            flatMapLatest { tileWithHint ->
                val originalTile = tileWithHint.tile

                // A missing tile is passed through unchanged because there is nothing to enrich.
                if (originalTile == null) {
                    flowOf(tileWithHint)
                } else {
                    viewHistoryEnricher.enrich(originalTile).map { enrichedTile ->
                        tileWithHint.copy(tile = enrichedTile)
                    }
                }
            }
        } else {
            this
        }

    override fun invoke(params: GetRailPageUseCase.Params): Flow<ActionsMenuTileWithRenderHint> {
        return suspend {
            GetTileEnrichedInput(
                id = params.id,
                railId = params.railId,
                pageId = params.pageId,
                serviceKey = params.serviceKey,
            )
        }.asFlow().flatMapLatest { input ->
            if (input.serviceKey.isNotNullOrEmpty()) {
                // A non-empty service key selects the channel source, which is never given the
                // tile id.
                getCachedChannelPageAndRailRenderHint(
                    GetRailUseCase3.Params(
                        pageId = input.pageId,
                        railId = input.railId,
                        serviceKey = input.serviceKey
                    )
                )
            } else {
                getCachedTileWithPageAndRailRenderHint(
                    GetPageTileUseCase.Params(
                        tileId = input.id,
                        railId = input.railId,
                        pageId = input.pageId
                    )
                )
            }
        }.enrichViewHistory()
    }
}
