/*
 * Carries a nullable autoplay flag and a required ctaSet string.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenderHintDto(
    @Json(name = "autoplay") val autoplay: Boolean?,
    @Json(name = "ctaSet") val ctaSet: String
)
