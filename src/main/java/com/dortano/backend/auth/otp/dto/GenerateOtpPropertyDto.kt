/*
 * Holds an optional event type and an optional nested GenerateOtpDataDto under the data key.
 */
package com.dortano.backend.auth.otp.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GenerateOtpPropertyDto(
    @Json(name = "eventType")
    val eventType: String?,
    @Json(name = "data")
    val data: GenerateOtpDataDto?,
)
