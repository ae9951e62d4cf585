/*
 * Models an error response with required code and message strings and an optional list of details
 * read from the JSON key detail. Each DetailDto likewise requires code and message and may carry
 * target strings and a target type.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ErrorDto(
  @Json(name = "code") public val code: String,
  @Json(name = "message") public val message: String,
  @Json(name = "detail") public val details: List<DetailDto>?,
) {
  @JsonClass(generateAdapter = true)
  public data class DetailDto(
    @Json(name = "code") public val code: String,
    @Json(name = "message") public val message: String,
    @Json(name = "target") public val target: List<String>?,
    @Json(name = "targetType") public val targetType: String?,
  )
}
