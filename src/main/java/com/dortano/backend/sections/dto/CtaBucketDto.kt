/*
 * Carries a call-to-action bucket: behaviour is required, while labelKey and renderHint may be
 * null or absent.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CtaBucketDto(
    @Json(name = "labelKey") val labelKey: String?,
    @Json(name = "renderHint") val renderHint: RenderHintDto?,
    @Json(name = "behaviour") val behaviour: CallToActionBehaviourDto,
)
