/*
 * Implements the tile lookup by handing the tile straight to TileAdapter, with no asset fetch
 * first.
 */
package com.dortano.legacy.collectionadapter.usecase

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.collectionadapter.provider.TileAdapter

class GetCachedPageUseCase(
    private val tileAdapter: TileAdapter
) : GetLegacyAssetByTileUseCase {
    override suspend fun execute(params: GetLegacyAssetByTileUseCase.Params): ItemBasicDetails {
        // Passes null as the second argument, and the result must be non-null to match the
        // interface.
        return tileAdapter.toItemBasicDetails(params.tile, null)
    }
}
