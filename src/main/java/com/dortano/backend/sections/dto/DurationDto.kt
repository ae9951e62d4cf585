/*
 * Holds one duration in three nullable units under separate JSON keys; the code does not check
 * that they agree.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DurationDto(
    @Json(name = "durationMilliseconds") val durationMilliseconds: Long?,
    @Json(name = "durationMinutes") val durationMinutes: Long?,
    @Json(name = "durationSeconds") val durationSeconds: Long?,
)
