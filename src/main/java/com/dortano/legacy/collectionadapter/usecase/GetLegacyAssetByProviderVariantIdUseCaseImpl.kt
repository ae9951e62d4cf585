/*
 * Follows the same two-step flow as the content-id lookup, keyed by provider variant id: find the
 * asset, then convert it through ItemBasicDetailsSource.
 */
package com.dortano.legacy.collectionadapter.usecase

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.collections.usecase.GetAssetByProviderVariantIdUseCase
import com.dortano.legacy.collectionadapter.adapter.pdp.ItemBasicDetailsSource

internal class GetLegacyAssetByProviderVariantIdUseCaseImpl(
    private val getAssetByProviderVariantId: GetAssetByProviderVariantIdUseCase,
    private val itemBasicDetailsAdapter: ItemBasicDetailsSource
) : GetLegacyAssetByProviderVariantIdUseCase {
    override suspend fun invoke(params: GetLegacyAssetByProviderVariantIdUseCase.Params): ItemBasicDetails? {
        // When no asset matches the id, the null bypasses the adapter call and is returned
        // directly.
        return getAssetByProviderVariantId(params.providerVariantId)?.let { asset ->
            itemBasicDetailsAdapter.fetchBasicDetails(asset)
        }
    }
}
