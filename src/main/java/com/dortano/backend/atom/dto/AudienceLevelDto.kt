/*
 * Moshi JSON model of an audience level with three optional string fields.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AudienceLevelDto(
    @Json(name = "schemeProvider") val schemeProvider: String?,
    @Json(name = "segmentCode") val segmentCode: String?,
    @Json(name = "targetSegment") val targetSegment: String?,
)
