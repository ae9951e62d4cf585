/*
 * Rebuilds any AssetSelector with new segments and sponsor by calling the matching data class
 * copy. The id and any additionalContent stay as they were.
 */
package app.asset

import app.catalog2.AssetSponsor

/**
 * Both defaults read from the receiver, so an argument left out keeps its current value. Passing
 * null explicitly clears it. The inferred return type is AssetSelector.
 */
fun AssetSelector.copyWithContent(
    userContentSegments: List<String>? = this.userContentSegments,
    assetCampaign: AssetSponsor? = this.assetCampaign,
) = when (val assetSelector = this) {
    is AssetSelector.AssetByProviderVariantId -> assetSelector.copy(
        userContentSegments = userContentSegments, assetCampaign = assetCampaign
    )

    is AssetSelector.AssetByContentId -> assetSelector.copy(
        userContentSegments = userContentSegments, assetCampaign = assetCampaign
    )

    is AssetSelector.SeriesAsset -> assetSelector.copy(
        userContentSegments = userContentSegments, assetCampaign = assetCampaign
    )

    is SingleLiveEvent -> assetSelector.copy(
        userContentSegments = userContentSegments, assetCampaign = assetCampaign
    )

    is LinearChannelEvent -> assetSelector.copy(
        userContentSegments = userContentSegments, assetCampaign = assetCampaign
    )
}
