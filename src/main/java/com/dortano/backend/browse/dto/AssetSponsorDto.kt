/*
 * Holds a sponsor record read from JSON. id and type are required, every other field may be absent
 * or null, and placement nests two optional flags.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key pixelThirdpartyUrl differs in case from the property pixelThirdPartyUrl, so the
 * annotation, not the property name, sets the key.
 */
@JsonClass(generateAdapter = true)
data class AssetSponsorDto(
    @Json(name = "id") val id: String,
    @Json(name = "type") val type: String,
    @Json(name = "createdDate") val createdDate: Long?,
    @Json(name = "images") val images: List<ImageDto>?,
    @Json(name = "campaignTrackingId") val campaignTrackingId: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "pixelFreeWheelUrl") val pixelFreeWheelUrl: String?,
    @Json(name = "pixelThirdpartyUrl") val pixelThirdPartyUrl: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "placement") val placement: PlacementDto?
) {
    @JsonClass(generateAdapter = true)
    data class PlacementDto(
        @Json(name = "spotlight") val spotlight: Boolean?,
        @Json(name = "showcase") val showcase: Boolean?
    )
}
