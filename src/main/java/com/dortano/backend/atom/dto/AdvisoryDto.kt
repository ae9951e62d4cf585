/*
 * Moshi JSON model of an advisory, nesting a list of AdvisoryTermsDto.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All properties are nullable, so missing keys decode as null.
 */
@JsonClass(generateAdapter = true)
data class AdvisoryDto(
    @Json(name = "id") val id: String?,
    @Json(name = "terms") val terms: List<AdvisoryTermsDto>?,
    @Json(name = "pictogram") val pictogram: String?,
    @Json(name = "rank") val rank: Int?,
    @Json(name = "group") val group: Int?,
)
