/*
 * Describes an asset campaign for kotlinx.serialization, using property names as the JSON keys.
 */
package browse.db.entity

import kotlinx.serialization.Serializable

/**
 * Only id must be non-null; every other field, including the nested CampaignPlacement, may be
 * null.
 */
@Serializable
data class AssetCampaignEntity(
    val id: String,
    val campaignTrackingId: String?,
    val type: String?,
    val name: String?,
    val pixelFreeWheelUrl: String?,
    val pixelThirdPartyUrl: String?,
    val createdDate: Long?,
    val title: String?,
    val placement: CampaignPlacement?,
)
