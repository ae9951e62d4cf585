/*
 * Refreshes a content tile by fetching its asset detail from the tile's refresh URL. enrich reads
 * that URL from the tile's metadata actions and collects three sets of account segments from
 * separate use cases. It then passes the URL, the segments and the tile id to
 * TileRepository.getAssetDetail and returns that Result.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Content
import app.report.ErrorReport
import common.result.Result
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.browse.RefreshTileInput
import com.dortano.feature.browse.repository.TileRepository
import logging.Log2

internal class RefreshTileImpl(
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val tileRepository: TileRepository,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase
) : TileEnricher {

    override suspend fun enrich(tile: Content): Result<Content, Throwable>? {
        val refreshUrl = tile.metadata.actions?.refresh
        // A null, empty or whitespace-only URL yields null, meaning no enrichment result rather
        // than a failure. In that case the three segment use cases are not called.
        if (refreshUrl.isNullOrBlank()) {
            Log2.i(ErrorReport(), tag = "Browse") { "Tile ${tile.id.value} with missing refresh url" }
            return null
        }
        val assetId = tile.id
        val discoveryContentSegments = getAccountDiscoveryContentSegmentsUseCase.execute()
        val playOutContentSegments = getPlayOutContentSegmentsUseCase.execute()
        val accountSegments = getAccountSegmentsUseCase.execute()
        return tileRepository.getAssetDetail(
            RefreshTileInput(
                url = refreshUrl,
                id = assetId,
                discoveryContentSegments = discoveryContentSegments,
                playOutContentSegments = playOutContentSegments,
                accountSegments = accountSegments
            )
        )
    }
}
