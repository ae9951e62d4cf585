/*
 * Moshi JSON model of one term entry inside AdvisoryDto.terms.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Absent fields decode as null rather than failing.
 */
@JsonClass(generateAdapter = true)
data class AdvisoryTermsDto(
    @Json(name = "abbreviation") val abbreviation: String?,
    @Json(name = "description") val description: String?,
)
