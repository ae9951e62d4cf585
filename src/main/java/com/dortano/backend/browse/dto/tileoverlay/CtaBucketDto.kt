/*
 * Describes one call-to-action entry: optional accessibility and label keys, label parameters and
 * render hint, plus a behaviour that must be present and non-null in the JSON.
 */
package com.dortano.backend.browse.dto.tileoverlay

import com.dortano.backend.browse.dto.RenderHintDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CtaBucketDto(
    @Json(name = "accessibilityLabelKey") val accessibilityLabelKey: String?,
    @Json(name = "labelKey") val labelKey: String?,
    @Json(name = "labelParameters") val labelParameters: CallToActionLabelParametersDto?,
    @Json(name = "renderHint") val renderHint: RenderHintDto?,
    @Json(name = "behaviour") val behaviour: CallToActionBehaviourDto,
)
