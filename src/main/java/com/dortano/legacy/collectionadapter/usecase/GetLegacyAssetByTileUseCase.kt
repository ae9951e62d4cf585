/*
 * Declares a suspending use case that converts a ContentMarker tile into item basic details, with
 * a non-null result.
 */
package com.dortano.legacy.collectionadapter.usecase

import app.catalog2.ContentMarker
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import core.usecase.SuspendUseCaseWithParams

interface GetLegacyAssetByTileUseCase :
    SuspendUseCaseWithParams<ItemBasicDetails, GetLegacyAssetByTileUseCase.Params> {
    data class Params(val tile: ContentMarker)
}
