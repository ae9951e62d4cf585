/*
 * Moshi-generated mapping for one device's availability: content segment, downloadable flag and an
 * offer window with timestamps read through InstantEpochMillis; every field is nullable.
 */
package com.dortano.backend.sections.dto

import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class DeviceAvailabilityDto(
    @Json(name = "contentSegment") val contentSegment: String?,
    @Json(name = "downloadable") val downloadable: Boolean?,
    @InstantEpochMillis @Json(name = "offerStartTs") val offerStartTs: Instant?,
    @InstantEpochMillis @Json(name = "offerEndTs") val offerEndTs: Instant?,
)
