package app.catalog.model

import java.time.Instant

/** A sponsor.  */
data class Sponsor(
    val id: String,
    val type: CatalogueItemType,
    val name: String?,
    val title: String?,
    val images: Map<Image.ImageType, Image>,
    val campaignTrackingId: String?,
    val createdDate: Instant?,
    val pixelFreeWheelUrl: String?,
    val pixelThirdPartyUrl: String?,
)
