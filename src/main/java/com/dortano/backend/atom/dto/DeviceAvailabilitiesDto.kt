/*
 * Describes one availability entry: its content segment, playable and offer times, download and
 * stream flags, and format details. Every field is nullable, so the generated adapter accepts any
 * subset of these keys. The three Instant fields are read under the InstantEpochMillis annotation.
 */
package com.dortano.backend.atom.dto

import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class DeviceAvailabilitiesDto(
    @Json(name = "contentSegment")
    val contentSegment: String?,
    @Json(name = "customerPlayableDateTime")
    @InstantEpochMillis
    val customerPlayableDateTime: Instant?,
    @Json(name = "downloadable")
    val downloadable: Boolean?,
    @Json(name = "format")
    val format: String?,
    @Json(name = "mediaType")
    val mediaType: String?,
    @Json(name = "offerEndTs")
    @InstantEpochMillis
    val offerEndTs: Instant?,
    @Json(name = "offerStage")
    val offerStage: String?,
    @Json(name = "offerStartTs")
    @InstantEpochMillis
    val offerStartTs: Instant?,
    @Json(name = "streamable")
    val streamable: Boolean?,
    @Json(name = "videoFormat")
    val videoFormat: String?,
    @Json(name = "videoFormatVariant")
    val videoFormatVariant: String?,
    @Json(name = "colourSpace")
    val colourSpace: String?
)
