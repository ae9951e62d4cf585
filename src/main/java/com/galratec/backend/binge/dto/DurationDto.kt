/*
 * Holds three nullable java.time.Duration values under the JSON keys durationMilliseconds,
 * durationSeconds and durationMinutes, so any of them may be missing. Each field also carries its
 * own Duration annotation from the core Moshi adapters package.
 */
package com.galratec.backend.binge.dto

import com.dortano.core.moshi.adapters.DurationMillis
import com.dortano.core.moshi.adapters.DurationMinutes
import com.dortano.core.moshi.adapters.DurationSeconds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Duration

@JsonClass(generateAdapter = true)
public data class DurationDto(
  @DurationMillis
  @Json(name = "durationMilliseconds")
  public val durationMilliseconds: Duration?,
  @DurationSeconds
  @Json(name = "durationSeconds")
  public val durationSeconds: Duration?,
  @DurationMinutes
  @Json(name = "durationMinutes")
  public val durationMinutes: Duration?,
)
