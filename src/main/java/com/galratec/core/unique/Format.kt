package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import offer.OfferStage

/**
 * All fields are nullable, so any subset of keys may be missing from the payload.
 */
@JsonClass(generateAdapter = true)
data class Format(

    @Json(name = "contentId")
    val contentId: String?,

    @Json(name = "startOfCredits")
    val startOfCredits: Long?,

    @Json(name = "eventStage")
    val eventStage: OfferStage?,

    @Json(name = "availability")
    val availability: Availability?,

    @Json(name = "audioTracks")
    val audioTracks: List<AudioTrack?>?,

    @Json(name = "markers")
    val markers: Markers?
)
