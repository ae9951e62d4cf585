/*
 * Holds a sponsor record mapped to JSON by Moshi: id is required, images defaults to an empty list
 * when absent, and the other fields may be null.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AssetSponsor(
  @Json(name = "id") val id: String,
  @Json(name = "images") val images: List<Image> = emptyList(),
  @Json(name = "campaignTrackingId") val campaignTrackingId: String?,
  @Json(name = "name") val name: String?,
  @Json(name = "pixelFreeWheelUrl") val pixelFreeWheelUrl: String?,
  @Json(name = "pixelThirdpartyUrl") val pixelThirdpartyUrl: String?,
  @Json(name = "placement") val placement: AssetSponsorPlacement?,
  @Json(name = "title") val title: String?,
)
