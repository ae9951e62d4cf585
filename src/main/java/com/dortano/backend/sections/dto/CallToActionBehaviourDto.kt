/*
 * Describes one call-to-action entry as Moshi reads or writes it in JSON. Only action is required,
 * and every other field, including both segment lists, may be null or absent.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CallToActionBehaviourDto(
    @Json(name = "action")
    val action: String,
    @Json(name = "type")
    val type: String?,
    @Json(name = "pvid")
    val pvid: String?,
    @Json(name = "slug")
    val slug: String?,
    @Json(name = "providerSeriesId")
    val providerSeriesId: String?,
    @Json(name = "requiredContentSegments")
    val requiredContentSegments: List<String>?,
    @Json(name = "requiredAccountSegments")
    val requiredAccountSegments: List<String>?
)
