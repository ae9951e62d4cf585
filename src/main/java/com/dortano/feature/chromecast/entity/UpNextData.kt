/*
 * Pairs the optional metadata and upNext objects of one JSON payload, with a Moshi-generated
 * adapter.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class UpNextData(
  @Json(name = "metadata")
  public val metadata: UpNextMetadata?,
  @Json(name = "upNext")
  public val upNext: UpNextTimeData?,
)
