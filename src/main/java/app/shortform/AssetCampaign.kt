package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An asset's sponsor campaign. In no file: written from its callers (the asset DTOs and the
 * campaign mapper).
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.AssetSponsorDto")
data class AssetCampaign(
    val id: String,
    val images: List<Image> = emptyList(),
    val campaignTrackingId: String?,
    val name: String?,
    val pixelFreeWheelUrl: String?,
    val pixelThirdpartyUrl: String?,
    val placement: AssetSponsorPlacementDto?,
    val title: String?,
)
