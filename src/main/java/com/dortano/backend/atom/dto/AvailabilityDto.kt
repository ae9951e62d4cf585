/*
 * Holds one availability record decoded from JSON by Moshi, with each property bound to the key
 * named in its @Json annotation. Every property is nullable, so a key missing from the payload
 * leaves that property null instead of failing the decode.
 */
package com.dortano.backend.atom.dto

import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

/**
 * With generateAdapter = true, Moshi codegen builds the adapter for this class. The Instant
 * properties are read and written through the adapter registered for the InstantEpochMillis
 * qualifier, so decoding needs that adapter added to the Moshi instance.
 */
@JsonClass(generateAdapter = true)
data class AvailabilityDto(
    @Json(name = "available") val available: Boolean?,
    @Json(name = "availableDevices") val availableDevices: List<FormatsHDAvailabilityAvailableDevicesDto>?,
    @Json(name = "billingId") val billingId: String?,
    @Json(name = "contentSegment") val contentSegment: String?,
    @Json(name = "contentSegments") val contentSegments: DAvailabilityContentSegmentDto?,
    @Json(name = "customerPlayableDateTime")
    @InstantEpochMillis
    val customerPlayableDateTime: Instant?,
    @Json(name = "downloadable") val downloadable: Boolean?,
    @Json(name = "extendedOfferEndTs")
    @InstantEpochMillis
    val extendedOfferEndTs: Instant?,
    @Json(name = "extendedOfferStartTs")
    @InstantEpochMillis
    val extendedOfferStartTs: Instant?,
    @Json(name = "freeOfferEndTs")
    @InstantEpochMillis
    val freeOfferEndTs: Instant?,
    @Json(name = "mediaType") val mediaType: String?,
    @Json(name = "offerEndTs")
    @InstantEpochMillis
    val offerEndTs: Instant?,
    @Json(name = "offerStage") val offerStage: String?,
    @Json(name = "offerStartTs")
    @InstantEpochMillis
    val offerStartTs: Instant?,
    @Json(name = "streamable") val streamable: Boolean?,
    @Json(name = "videoFormat") val videoFormat: String?,
    @Json(name = "videoFormatVariant") val videoFormatVariant: String?,
    @Json(name = "colourSpace") val colourSpace: String?,
)
