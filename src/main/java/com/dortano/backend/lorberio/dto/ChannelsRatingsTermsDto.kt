/*
 * Holds one rating term: a required description and an optional abbreviation.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ChannelsRatingsTermsDto(
    @Json(name = "description")
    val description: String,
    @Json(name = "abbreviation")
    val abbreviation: String?
)
