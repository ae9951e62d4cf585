/*
 * JSON shape of an asset campaign, parsed by Moshi. Unlike the other fields, id is non-null. It
 * carries an images list and reuses PlacementEntity for the nested placement object.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AssetJsonCampaignEntity(
    @Json(name = "id") val id: String,
    @Json(name = "images") val images: List<ImageJsonEntity>?,
    @Json(name = "campaign_tracking_id") val campaignTrackingId: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "pixel_free_wheel_url") val pixelFreeWheelUrl: String?,
    @Json(name = "pixel_third_party_url") val pixelThirdPartyUrl: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "placement") val placement: AssetCampaignEntity.PlacementEntity?
)
