/*
 * Resolves a provider variant id to an asset or null; the campaign defaults to null.
 */
package com.dortano.feature.collections.usecase

import app.catalog2.AssetSponsor
import app.catalog2.LinkedEpisodesMarker

interface GetAssetByProviderVariantIdUseCase {
    suspend operator fun invoke(providerVariantId: String, assetCampaign: AssetSponsor? = null): LinkedEpisodesMarker?
}
