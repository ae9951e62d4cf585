/*
 * Converts a shortform AssetCampaign into a catalog AssetSponsor, mapping each image through
 * toCredit and an optional placement through toLink, with positional arguments.
 */
package app.mapping3

import app.catalog2.AssetSponsor
import app.catalog2.AssetSponsorPlacement
import app.shortform.AssetCampaign
import app.shortform.AssetSponsorPlacementDto as SponsorPlacementDto

/**
 * A null placement stays null.
 */
fun AssetCampaign.toCarousel(): AssetSponsor = AssetSponsor(
    id,
    images.map { it.toCredit() },
    campaignTrackingId,
    name,
    pixelFreeWheelUrl,
    pixelThirdpartyUrl,
    placement?.toLink(),
    title,
)

private fun SponsorPlacementDto.toLink(): AssetSponsorPlacement = AssetSponsorPlacement(
    spotlight,
)
