/*
 * Holds a content segment, a downloadable flag, and offer start and end times, all of them
 * nullable. The two timestamps carry the InstantEpochMillis qualifier, so the Moshi instance needs
 * an adapter registered for that qualifier to read them as Instant.
 */
package com.galratec.core.unique

import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
public data class DeviceAvailability(
  @Json(name = "contentSegment") public val contentSegment: String?,
  @Json(name = "downloadable") public val downloadable: Boolean?,
  @Json(name = "offerStartTs")
  @InstantEpochMillis
  public val offerStartTs: Instant?,
  @Json(name = "offerEndTs")
  @InstantEpochMillis
  public val offerEndTs: Instant?,
)
