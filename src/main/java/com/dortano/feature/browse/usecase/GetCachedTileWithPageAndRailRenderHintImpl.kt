package com.dortano.feature.browse.usecase

import app.catalog.model.ActionsMenuTileWithRenderHint
import com.dortano.feature.browse.repository.PageRepository
import com.dortano.feature.browse.repository.TileRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

internal class GetCachedTileWithPageAndRailRenderHintImpl(
    private val pageRepository: PageRepository,
    private val tileRepository: TileRepository
) : GetPageTileUseCase {

    override operator fun invoke(params: GetPageTileUseCase.GetPageTileParams): Flow<ActionsMenuTileWithRenderHint> {
        val pageId = params.pageId
        val encodedId = params.tileId
        val encodedRailId = params.railId.value

        // With a page id the tile is observed within that page; without one it is looked up by
        // tile and rail alone.
        val tiles = if (pageId != null) {
            pageRepository.observeTile(encodedId = encodedId, railId = encodedRailId, pageId = pageId)
        } else {
            tileRepository.getTileDetails(encodedId = encodedId, railId = encodedRailId, null)
        }

        // Failed results are dropped, so the flow only emits loaded tiles and errors never reach
        // collectors.
        return tiles.mapNotNull { it.getOrNull() }
    }
}
