/*
 * Grace-period details under lowercase JSON keys; every property is non-null with no default, so
 * each key is required.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationDataDto(
    @Json(name = "graceperioddate") val gracePeriodDate: String,
    @Json(name = "graceperiodduration") val gracePeriodDuration: Int,
    @Json(name = "graceperiodexpired") val gracePeriodExpired: Boolean
)
