/*
 * Top-level OTP generation response: the JSON "class" list is read into signInClass, beside nested
 * properties.
 */
package com.dortano.backend.auth.otp.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GenerateOtpDto(
    @Json(name = "class")
    val signInClass: List<String>?,
    @Json(name = "properties")
    val properties: GenerateOtpPropertyDto?,
)
