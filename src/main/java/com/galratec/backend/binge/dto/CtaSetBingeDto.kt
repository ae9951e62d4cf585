/*
 * Wraps a CtaSetDto under the single required JSON key binge.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CtaSetBingeDto(
    @Json(name = "binge") val binge: CtaSetDto,
)
