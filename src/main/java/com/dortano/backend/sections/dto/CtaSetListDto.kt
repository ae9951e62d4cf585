/*
 * Wraps a nullable list of CtaSetDto entries read from the "ctas" key.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CtaSetListDto(
    @Json(name = "ctas") val ctas: List<CtaSetDto>?,
)
