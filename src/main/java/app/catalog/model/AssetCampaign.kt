/*
 * Describes a content item's promotional campaign: images keyed by type, optional tracking and
 * pixel URLs, and spotlight or showcase placement flags.
 */
package app.catalog.model

data class AssetCampaign(
    val id: String,
    val images: Map<Image.ImageType, Image>,
    val campaignTrackingId: String?,
    val name: String?,
    val pixelFreeWheelUrl: String?,
    val pixelThirdPartyUrl: String?,
    val title: String?,
    val placement: Placement
) {

    data class Placement(
        val spotlight: Boolean,
        val showcase: Boolean
    )
}
