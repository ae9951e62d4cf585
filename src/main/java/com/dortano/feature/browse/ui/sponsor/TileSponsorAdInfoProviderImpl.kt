/*
 * Builds sponsor tracking data for a campaign asset from the cached item with the same id, or
 * returns null when no item is cached. Campaign data on the item comes first, with the first
 * sponsor of a Collection2 or CatalogueLink used as the fallback.
 */
package com.dortano.feature.browse.ui.sponsor

import com.galratec.analytics.sponsortracking.SponsorAdInfoProvider
import com.dortano.feature.browse.usecase.GetItemUseCase
import app.catalog.model.Collection2
import app.catalog.model.CatalogueLink
import app.catalog.model.Content
import app.catalog.model.campaign

class TileSponsorAdInfoProviderImpl(private val getCachedTileUseCase: GetItemUseCase) :
    SponsorAdInfoProvider<AssetCampaign> {

    override suspend fun fetchSponsorAdInfo(id: AssetCampaign): SponsorAdInfoProvider.SponsorAdInfo? {
        val tile = getCachedTileUseCase
            .execute(GetItemUseCase.Params(Content.Id(id.id)))
            ?.doOrNull() ?: return null

        val campaign = tile.campaign()

        val sponsor = when (tile) {
            is Collection2 -> tile.sponsors.firstOrNull()
            is CatalogueLink -> tile.sponsors.firstOrNull()
            else -> null
        }

        // Each field falls back separately, so the tracking id and the two pixel URLs may come
        // from different sources. When neither source gives a tracking id, an empty string is used
        // rather than returning null.
        val trackingId = campaign?.campaignTrackingId ?: sponsor?.campaignTrackingId ?: ""

        val freewheelInfo = SponsorAdInfoProvider.FreewheelInfo(
            pixelFreeWheelUrl = campaign?.pixelFreeWheelUrl ?: sponsor?.pixelFreeWheelUrl,
            pixelThirdPartyUrl = campaign?.pixelThirdPartyUrl ?: sponsor?.pixelThirdPartyUrl,
        )
        return SponsorAdInfoProvider.SponsorAdInfo(trackingId, freewheelInfo)
    }
}
