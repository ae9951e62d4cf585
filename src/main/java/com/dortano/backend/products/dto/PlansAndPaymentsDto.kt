/*
 * Carries additional info and a list of sections, both non-null, mapped from the JSON names
 * additionalInfo and sections.
 */
package com.dortano.backend.products.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlansAndPaymentsDto(
    @Json(name = "additionalInfo") val additionalInfo: AdditionalInfoDto,
    @Json(name = "sections") val sections: List<SectionDto>
)
