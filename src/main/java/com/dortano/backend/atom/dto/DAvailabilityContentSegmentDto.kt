/*
 * Holds an optional offer window as two nullable Instants, each read under InstantEpochMillis; an
 * absent or null key gives null.
 */
package com.dortano.backend.atom.dto

import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class DAvailabilityContentSegmentDto(
    @Json(name = "offerEndTs")
    @InstantEpochMillis
    val offerEndTs: Instant?,
    @Json(name = "offerStartTs")
    @InstantEpochMillis
    val offerStartTs: Instant?
)
