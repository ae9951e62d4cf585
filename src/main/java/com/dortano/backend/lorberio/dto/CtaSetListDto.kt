/*
 * Wraps an optional ctas array; an absent or null array gives null.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class CtaSetListDto(
    @Json(name = "ctas")
    public val ctas: List<CtaSetDto>?
)
