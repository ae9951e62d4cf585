/*
 * Describes one CTA bucket: a required labelKey and behaviour, plus an optional renderHint style.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CtaBucketDto(
    @Json(name = "labelKey") val labelKey: String,
    @Json(name = "renderHint") val renderHint: RenderHintStyleDto?,
    @Json(name = "behaviour") val behaviour: BehaviourDto,
)
