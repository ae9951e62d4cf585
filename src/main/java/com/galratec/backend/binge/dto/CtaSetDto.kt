package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The CTA set read by CtaSetDtoJsonAdapter: its one key, "ctas", is required and non-null.
 */
@JsonClass(generateAdapter = true)
data class CtaSetDto(
    @Json(name = "ctas") val ctas: List<CtaDto>,
)
