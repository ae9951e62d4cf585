/*
 * Turns page, tile and rail ids into a flow of tiles with render hints, observing the page
 * repository when a page id is given and asking the tile repository otherwise.
 */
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

    override operator fun invoke(params: GetPageTileUseCase.Params): Flow<ActionsMenuTileWithRenderHint> {
        // An empty page id counts as absent, so it sends the call down the tile-repository path.
        val pageId = params.pageId?.value?.ifEmpty { null }
        val encodedId = params.tileId.value
        val encodedRailId = params.railId.value

        val tiles = if (pageId != null) {
            pageRepository.observeTile(tileId = encodedId, railId = encodedRailId, pageId = pageId)
        } else {
            // Without a page, an empty string is passed as the page id.
            tileRepository.getTileDetails(tileId = encodedId, railId = encodedRailId, pageId = "")
        }

        // Items whose getOrNull yields null are skipped rather than emitted.
        return tiles.mapNotNull { it.getOrNull() }
    }
}
