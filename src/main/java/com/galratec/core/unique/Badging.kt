/*
 * Holds the badging data of one item: audio track names, video formats, an availability tagline
 * and the tune-in and upsell badges, each nullable and keyed by its JSON name.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Badging(
    @Json(name = "audioTracks")
    val audioTracks: List<String>?,
    @Json(name = "videoFormats")
    val videoFormats: List<BadgingVideoFormats>?,
    @Json(name = "availabilityTagline")
    val availabilityTagline: String?,
    @Json(name = "tuneInBadging")
    val tuneInBadging: BadgingTuneInBadging?,
    @Json(name = "upsellBadging")
    val upsellBadging: BadgingUpsellBadging?
)
