/*
 * Groups the badging data for one item: audio track names, video format entries, an availability
 * tagline, and optional tune-in and upsell badges. Each field is nullable, so a partial payload
 * still decodes.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Json names match the property names, so renaming a property does not change the wire key.
 */
@JsonClass(generateAdapter = true)
data class BadgingDto(
    @Json(name = "audioTracks")
    val audioTracks: List<String>?,

    @Json(name = "videoFormats")
    val videoFormats: List<BadgingVideoFormatsDto>?,

    @Json(name = "availabilityTagline")
    val availabilityTagline: String?,

    @Json(name = "tuneInBadging")
    val tuneInBadging: BadgingTuneInBadgingDto?,

    @Json(name = "upsellBadging")
    val upsellBadging: BadgingUpsellBadgingDto?,
)
