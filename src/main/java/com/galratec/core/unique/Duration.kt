/*
 * Holds a length in three separate nullable units; nothing here ties them together, so any of them
 * may be absent or disagree with the others.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Duration(
  @Json(name = "durationMilliseconds") public val durationMilliseconds: Long?,
  @Json(name = "durationMinutes") public val durationMinutes: Long?,
  @Json(name = "durationSeconds") public val durationSeconds: Long?,
)
