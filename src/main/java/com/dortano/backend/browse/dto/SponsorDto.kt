/*
 * Holds one sponsor record as read from JSON. id, type and images are non-null and therefore
 * required, while every other property may be absent or null. Each @Json name matches its property
 * name.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SponsorDto(
    @Json(name = "id")
    val id: String,
    @Json(name = "type")
    val type: String,
    @Json(name = "name")
    val name: String?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "images")
    val images: List<ImageDto>,
    @Json(name = "campaignTrackingId")
    val campaignTrackingId: String?,
    @Json(name = "createdDate")
    val createdDate: Long?,
    @Json(name = "pixelFreeWheelUrl")
    val pixelFreeWheelUrl: String?,
    @Json(name = "pixelThirdpartyUrl")
    val pixelThirdpartyUrl: String?,
)
