/*
 * Holds the JSON "class" list and the "properties" object. Both are nullable, so either may be
 * absent.
 */
package com.dortano.backend.auth.otp.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyOtpDto(
    @Json(name = "class")
    val signInClass: List<String>?,
    @Json(name = "properties")
    val properties: VerifyOtpPropertyDto?,
)
