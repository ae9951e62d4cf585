/*
 * Holds one availability record decoded from JSON by Moshi: optional playable, downloadable and
 * streamable flags, a media type, an offer stage and five Instant timestamps. Every field is
 * nullable, so a key that is absent or null comes out as null rather than failing the decode.
 */
package com.dortano.backend.sections.dto

import content.MediaType
import content.OfferStage
import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class AvailabilityDto(
    @Json(name = "available")
    val available: Boolean?,

    @Json(name = "customerPlayableDateTime")
    @InstantEpochMillis
    val customerPlayableDateTime: Instant?,

    @Json(name = "downloadable")
    val downloadable: Boolean?,

    @Json(name = "mediaType")
    val mediaType: MediaType?,

    @Json(name = "offerStartTs")
    @InstantEpochMillis
    val offerStartTs: Instant?,

    @Json(name = "offerEndTs")
    @InstantEpochMillis
    val offerEndTs: Instant?,

    @Json(name = "freeOfferEndTs")
    @InstantEpochMillis
    val freeOfferEndTs: Instant?,

    @Json(name = "extendedOfferEndTs")
    @InstantEpochMillis
    val extendedOfferEndTs: Instant?,

    @Json(name = "offerStage")
    val offerStage: OfferStage?,

    @Json(name = "streamable")
    val streamable: Boolean?,
)
