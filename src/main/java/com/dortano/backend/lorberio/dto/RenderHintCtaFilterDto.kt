/*
 * Holds a single optional ctaSet string, which may be null or absent in JSON.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenderHintCtaFilterDto(
    @Json(name = "ctaSet")
    val ctaSet: String?
)
