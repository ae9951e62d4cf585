/*
 * Carries the availability block of a browse item as Moshi reads it from JSON. "available" is the
 * one required, non-null flag; every other timestamp, flag and string may be missing or null.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvailabilityDto(
    @Json(name = "available") val available: Boolean,
    @Json(name = "customerPlayableDateTime") val customerPlayableDateTime: Long?,
    @Json(name = "downloadable") val downloadable: Boolean?,
    @Json(name = "mediaType") val mediaType: String?,
    @Json(name = "offerStartTs") val offerStartTs: Long?,
    @Json(name = "offerEndTs") val offerEndTs: Long?,
    @Json(name = "freeOfferEndTs") val freeOfferEndTs: Long?,
    @Json(name = "extendedOfferEndTs") val extendedOfferEndTs: Long?,
    @Json(name = "offerStage") val offerStage: String?,
    @Json(name = "streamable") val streamable: Boolean?,
)
