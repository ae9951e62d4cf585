package com.dortano.backend.partner.google.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the OAuth response
 */
@JsonClass(generateAdapter = true)
internal data class PartnerResponseDto(
    @Json(name = "oauthtoken") val oAuthToken: String
)
