package com.dortano.backend.auth.otp.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both fields are optional, so a response may omit eventType or data.
 */
@JsonClass(generateAdapter = true)
data class VerifyOtpPropertyDto(
    @Json(name = "eventType")
    val eventType: String?,
    @Json(name = "data")
    val data: VerifyOtpDataDto?,
)
