/*
 * Maps a campaign to a promotion ad model with its logo image, tracking id and pixel URLs, but
 * only for a valid placement.
 */
package app.content.mapper

import app.catalog.model.AssetCampaign
import app.catalog.model.Image
import app.tiles3.OnPlatformPromotionAdUiModel

fun AssetCampaign.toLogo(
    isValidPlacement: Boolean,
    sectionNavigation: String?,
): OnPlatformPromotionAdUiModel? = if (isValidPlacement) {
    OnPlatformPromotionAdUiModel(
        name = name,
        imageUrl = images[Image.ImageType.Logo]?.url,
        campaignTrackingId = campaignTrackingId,
        pixelFreeWheelUrl = pixelFreeWheelUrl,
        pixelThirdPartyUrl = pixelThirdPartyUrl,
        sectionNavigation = sectionNavigation,
    )
} else {
    // Callers get null for an invalid placement, so no ad model is built.
    null
}
