/*
 * Looks up an asset by provider variant id, passing the optional sponsor campaign in the selector,
 * and turns GetFreshAsset's first result into a nullable asset.
 */
package com.dortano.feature.collections.usecase

import app.asset.AssetSelector
import app.channel.events.AssetId
import app.catalog2.AssetSponsor
import app.catalog2.LinkedEpisodesMarker
import com.galratec.core.asset.usecase.GetFreshAsset
import kotlinx.coroutines.flow.firstOrNull
import result.Result

internal class GetAssetByProviderVariantIdImpl(
    private val getFreshAsset: GetFreshAsset,
) : GetAssetByProviderVariantIdUseCase {

    override suspend fun invoke(
        providerVariantId: String,
        assetCampaign: AssetSponsor?
    ): LinkedEpisodesMarker? {
        // firstOrNull stops collecting after the first emission, so later updates from the flow
        // are ignored.
        val assetResult = getFreshAsset.execute(
            AssetSelector.AssetByProviderVariantId(
                id = AssetId.ContentAssetId(providerVariantId),
                assetCampaign = assetCampaign
            )
        ).firstOrNull()
        // An empty flow or a failed result gives null.
        return when (assetResult) {
            null -> null
            is Result.Success -> assetResult.value
            is Result.Failure -> null
        }
    }
}
