/*
 * Carries optional type, token and timestamp strings read from JSON keys of the same names.
 */
package com.dortano.backend.auth.otp.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GenerateOtpDataDto(
    @Json(name = "type")
    val type: String?,
    @Json(name = "token")
    val token: String?,
    @Json(name = "timestamp")
    val timestamp: String?,
)
