/*
 * Holds the captcha's identifier, read from a required captchaId string.
 */
package com.dortano.backend.auth.captcha.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PropertiesDto(
    @Json(name = "captchaId")
    val captchaId: String,
)
