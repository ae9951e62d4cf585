/*
 * Describes a tune-in badge as an optional message, an optional value string and an optional
 * render hint.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BadgingTuneInBadgingDto(
    @Json(name = "message")
    val message: String?,

    @Json(name = "value")
    val value: String?,

    @Json(name = "renderHint")
    val renderHint: RenderHintDto?,
)
