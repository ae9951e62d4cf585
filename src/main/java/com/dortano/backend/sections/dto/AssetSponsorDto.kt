/*
 * Describes an asset sponsor: a required id, an image list that becomes empty when its key is
 * absent, and optional tracking URLs, name, placement and title.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AssetSponsorDto(
    @Json(name = "id") val id: String,
    @Json(name = "images") val images: List<ImageDto> = emptyList(),
    @Json(name = "campaignTrackingId") val campaignTrackingId: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "pixelFreeWheelUrl") val pixelFreeWheelUrl: String?,
    @Json(name = "pixelThirdpartyUrl") val pixelThirdpartyUrl: String?,
    @Json(name = "placement") val placement: AssetSponsorPlacementDto?,
    @Json(name = "title") val title: String?
)
