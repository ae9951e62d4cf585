package com.dortano.backend.partner.google.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the request body carrying the partner token
 */
@JsonClass(generateAdapter = true)
internal data class PartnerRequestDto(
    @Json(name = "token") val token: String
)
