/*
 * Carries one duration under three JSON keys, one per unit, each read into a java.time.Duration.
 * Every field is nullable, so any of the keys may be absent.
 */
package com.dortano.feature.browse.db.entity

import com.dortano.core.moshi.adapters.DurationMillis
import com.dortano.core.moshi.adapters.DurationMinutes
import com.dortano.core.moshi.adapters.DurationSeconds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Duration

@JsonClass(generateAdapter = true)
public data class DurationEntity(

    @DurationMillis
    @Json(name = "duration_milliseconds")
    val durationMilliseconds: Duration?,

    @DurationMinutes
    @Json(name = "duration_minutes")
    val durationMinutes: Duration?,

    @DurationSeconds
    @Json(name = "duration_seconds")
    val durationSeconds: Duration?,
)
