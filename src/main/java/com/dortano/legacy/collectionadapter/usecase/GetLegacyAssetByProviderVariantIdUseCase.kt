/*
 * Declares a suspending use case that looks up item basic details by provider variant id, with a
 * nullable result.
 */
package com.dortano.legacy.collectionadapter.usecase

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import core.usecase.SuspendUseCaseWithParams

interface GetLegacyAssetByProviderVariantIdUseCase :
    SuspendUseCaseWithParams<ItemBasicDetails?, GetLegacyAssetByProviderVariantIdUseCase.Params> {
    data class Params(val providerVariantId: String)
}
