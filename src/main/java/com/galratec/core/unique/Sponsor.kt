/*
 * Holds a sponsor read from or written to JSON. Only id and type, the Identifiable overrides, are
 * non-null, so an object that lacks either is rejected; every other property may be absent or
 * null.
 */
package com.galratec.core.unique

import F5.ContentType
import F5.Identifiable
import com.dortano.core.moshi.adapters.LocalDateEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDate

/**
 * createdDate is read through the LocalDateEpochMillis qualifier, not a plain LocalDate adapter.
 */
@JsonClass(generateAdapter = true)
data class Sponsor(
    @Json(name = "id") override val id: String,
    @Json(name = "type") override val type: ContentType,
    @Json(name = "images") val images: List<Image>?,
    @Json(name = "campaignTrackingId") val campaignTrackingId: String?,
    @LocalDateEpochMillis
    @Json(name = "createdDate") val createdDate: LocalDate?,
    @Json(name = "name") val name: String?,
    @Json(name = "pixelFreeWheelUrl") val pixelFreeWheelUrl: String?,
    @Json(name = "pixelThirdpartyUrl") val pixelThirdpartyUrl: String?,
    @Json(name = "title") val title: String?
) : Identifiable
