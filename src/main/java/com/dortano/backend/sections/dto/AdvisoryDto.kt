/*
 * Holds one advisory entry read from JSON; every field is nullable, so a missing or null key
 * leaves it null.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdvisoryDto(
    @Json(name = "id") val id: String?,
    @Json(name = "terms") val terms: List<AdvisoryTermsDto>?,
    @Json(name = "pictogram") val pictogram: String?,
    @Json(name = "rank") val rank: Int?,
    @Json(name = "group") val group: Int?,
)
