package com.dortano.backend.account.dto

import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.time.Instant

/**
 * Sports Consent data object.
 *
 * @property consent the user's consent value
 * @property dateTime (optional) the date the consent was set
 */
@JsonClass(generateAdapter = true)
data class SportsConsentDto(
    @Json(name = "consent") val consent: Boolean?,
    @Json(name = "datetime") @InstantEpochMillis val dateTime: Instant?
)
