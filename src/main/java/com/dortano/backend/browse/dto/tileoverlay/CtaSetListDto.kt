/*
 * Holds an optional list of CTA sets, read from the JSON key ctas.
 */
package com.dortano.backend.browse.dto.tileoverlay

import app.browse.tileoverlay.CtaSetDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class CtaSetListDto(
    @Json(name = "ctas") val ctas: List<CtaSetDto>?,
)
