/*
 * Decodes up to three optional duration fields into java.time.Duration values.
 */
package com.dortano.backend.browse.dto

import com.dortano.core.moshi.adapters.DurationMillis
import com.dortano.core.moshi.adapters.DurationMinutes
import com.dortano.core.moshi.adapters.DurationSeconds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Duration

/**
 * Each property has its own qualifier annotation, so Moshi applies a separate adapter to each key.
 * A missing key yields null rather than an error.
 */
@JsonClass(generateAdapter = true)
data class DurationDto(
    @DurationMillis @Json(name = "durationMilliseconds") val durationMilliseconds: Duration?,
    @DurationMinutes @Json(name = "durationMinutes") val durationMinutes: Duration?,
    @DurationSeconds @Json(name = "durationSeconds") val durationSeconds: Duration?,
)
