/*
 * Holds three optional string hints, style, ctaSet and contextMenuCtaSet, and any of them may be
 * null.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenderHintDto(
    @Json(name = "style")
    val style: String?,

    @Json(name = "ctaSet")
    val ctaSet: String?,

    @Json(name = "contextMenuCtaSet")
    val contextMenuCtaSet: String?
)
