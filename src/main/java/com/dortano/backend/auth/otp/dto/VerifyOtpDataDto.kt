/*
 * Holds an optional device id, read from and written to the JSON key "deviceid".
 */
package com.dortano.backend.auth.otp.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyOtpDataDto(
    @Json(name = "deviceid")
    val deviceId: String?,
)
