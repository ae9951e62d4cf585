/*
 * Resolves an asset by content id, then converts that asset into item basic details through
 * ItemBasicDetailsSource.
 */
package com.dortano.legacy.collectionadapter.usecase

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.collections.usecase.GetAssetByContentIdUseCase
import com.dortano.legacy.collectionadapter.adapter.pdp.ItemBasicDetailsSource

internal class GetLegacyAssetByContentIdUseCaseImpl(
    private val getAssetByContentId: GetAssetByContentIdUseCase,
    private val itemBasicDetailsAdapter: ItemBasicDetailsSource,
) : ChannelsState {
    override suspend operator fun invoke(params: ChannelsState.Params): ItemBasicDetails? {
        // A null asset skips the let block, so null is returned and the adapter is never called;
        // otherwise the adapter's result is returned.
        return getAssetByContentId(params.contentId)?.let { asset ->
            itemBasicDetailsAdapter.fetchBasicDetails(asset)
        }
    }
}
