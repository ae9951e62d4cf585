/*
 * Sponsor record for an asset: the id and image list are required, all other fields are nullable.
 */
package app.catalog2

data class AssetSponsor(
    val id: String,
    val images: List<Image>,
    val campaignTrackingId: String?,
    val name: String?,
    val pixelFreeWheelUrl: String?,
    val pixelThirdpartyUrl: String?,
    val placement: AssetSponsorPlacement?,
    val title: String?,
)
