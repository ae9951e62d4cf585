/*
 * Describes an item's availability flags, media type, offer stage and offer time window as a
 * Moshi-mapped record. All ten fields are nullable and have no defaults.
 */
package com.galratec.core.unique

import content.MediaType
import content.OfferStage
import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
public data class Availability(
    @Json(name = "available") val available: Boolean?,
    @Json(name = "customerPlayableDateTime") @InstantEpochMillis val customerPlayableDateTime: Instant?,
    @Json(name = "downloadable") val downloadable: Boolean?,
    @Json(name = "mediaType") val mediaType: MediaType?,
    @Json(name = "offerStartTs") @InstantEpochMillis val offerStartTs: Instant?,
    @Json(name = "offerEndTs") @InstantEpochMillis val offerEndTs: Instant?,
    @Json(name = "freeOfferEndTs") @InstantEpochMillis val freeOfferEndTs: Instant?,
    @Json(name = "extendedOfferEndTs") @InstantEpochMillis val extendedOfferEndTs: Instant?,
    @Json(name = "offerStage") val offerStage: OfferStage?,
    @Json(name = "streamable") val streamable: Boolean?
)
