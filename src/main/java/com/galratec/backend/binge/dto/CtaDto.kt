package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One CTA as CtaDtoJsonAdapter reads it: order, code and selected are required; parentBehaviour
 * may be absent and then defaults to null.
 */
@JsonClass(generateAdapter = true)
data class CtaDto(
    @Json(name = "order") val order: Int,
    @Json(name = "code") val code: String,
    @Json(name = "selected") val selected: Boolean,
    @Json(name = "parentBehaviour") val parentBehaviour: Boolean? = null,
)
