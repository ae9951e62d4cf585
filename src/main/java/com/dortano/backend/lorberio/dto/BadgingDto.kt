/*
 * Holds the optional upsell badging block read from a JSON object.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BadgingDto(
  @Json(name = "upsellBadging") val upsellBadging: UpsellBadgingDto?
)
