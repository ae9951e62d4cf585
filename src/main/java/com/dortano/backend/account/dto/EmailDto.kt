/*
 * Holds one required email alias plus an optional registration date string and an optional
 * verified flag.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class EmailDto(
    @Json(name = "alias") val alias: String,
    @Json(name = "registrationdate") val registrationDate: String?,
    @Json(name = "verified") val verified: Boolean?,
)
