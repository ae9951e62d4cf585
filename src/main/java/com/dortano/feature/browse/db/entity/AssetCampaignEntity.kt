/*
 * Campaign data for an asset, with a required id and optional fields. Only the nested
 * PlacementEntity carries the Moshi annotation, so the outer class gets no generated JSON adapter.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

data class AssetCampaignEntity(
    val id: String,
    val campaignTrackingId: String?,
    val type: String?,
    val name: String?,
    val pixelFreeWheelUrl: String?,
    val pixelThirdPartyUrl: String?,
    val createdDate: Long?,
    val title: String?,
    val placement: PlacementEntity?
) {
    @JsonClass(generateAdapter = true)
    data class PlacementEntity(
        @Json(name = "spotlight") val spotlight: Boolean?,
        @Json(name = "showcase") val showcase: Boolean?
    )
}
