package com.dortano.backend.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Sports Consent data object.
 * This DTO differs from [SportsConsentDto] by just having a raw `consent` value,
 * Whereas the [SportsConsentDto] class has the `datetime` as part of the object
 *
 * @property consent the user's consent value
 */
@JsonClass(generateAdapter = true)
data class SportsConsentValueDto(
    @Json(name = "consent") val consent: Boolean
)
