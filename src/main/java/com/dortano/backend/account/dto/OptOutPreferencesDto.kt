/*
 * Holds three nullable SportsConsentDto entries, one per key; any key that is absent from the JSON
 * reads as null.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class OptOutPreferencesDto(
    @Json(name = "nfl")
    val nfl: SportsConsentDto?,
    @Json(name = "nba")
    val nba: SportsConsentDto?,
    @Json(name = "wnba")
    val wnba: SportsConsentDto?,
)
