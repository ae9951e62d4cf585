/*
 * Holds a sponsor as read from and written to JSON, with its Moshi adapter produced through
 * @JsonClass. id and type are non-null and so required, while the other properties may be null.
 * createdDate goes through the adapter bound to the InstantEpochMillis qualifier.
 */
package com.dortano.backend.sections.dto

import content.ContentType
import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
public data class SponsorDto(
    @Json(name = "id") val id: String,
    @Json(name = "type") val type: ContentType,
    @Json(name = "images") val images: List<ImageDto>?,
    @Json(name = "campaignTrackingId") val campaignTrackingId: String?,
    @InstantEpochMillis @Json(name = "createdDate") val createdDate: Instant?,
    @Json(name = "name") val name: String?,
    @Json(name = "pixelFreeWheelUrl") val pixelFreeWheelUrl: String?,
    @Json(name = "pixelThirdpartyUrl") val pixelThirdpartyUrl: String?,
    @Json(name = "title") val title: String?,
)
