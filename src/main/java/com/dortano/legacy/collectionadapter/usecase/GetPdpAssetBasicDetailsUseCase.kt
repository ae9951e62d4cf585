package com.dortano.legacy.collectionadapter.usecase

import app.catalog.model.Content
import app.catalog.model.RailDefinition
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import core.usecase.SuspendUseCaseWithParams

/**
 * Use case defining parameters and return type for an operation that facilitates the retrieval of an item's basic details
 */
interface GetPdpAssetBasicDetailsUseCase : SuspendUseCaseWithParams<ItemBasicDetails?, GetPdpAssetBasicDetailsUseCase.Params> {
    /**
     * @property tile Specific Content type, e.g. Movie, Episode, Promo etc.
     * @property rail Specific Rail to enrich the tile with. Provide null if you're not on a Rail
     */
    data class Params(
        val tile: Content,
        val rail: RailDefinition?
    )
}
