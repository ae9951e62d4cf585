/*
 * Pairs a CtaSetBingeDto under ctaSets with a string-keyed map of CtaBucketDto under ctasBucket.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class CtasDto(
  @Json(name = "ctaSets")
  public val ctaSets: CtaSetBingeDto,
  @Json(name = "ctasBucket")
  public val ctasBucket: Map<String, CtaBucketDto>,
)
