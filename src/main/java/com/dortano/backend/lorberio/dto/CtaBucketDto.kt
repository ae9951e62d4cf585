/*
 * Call-to-action entry whose label keys, label parameters and render hint may be null or absent,
 * while behaviour is the one member the JSON must supply.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class CtaBucketDto(
    @Json(name = "accessibilityLabelKey")
    public val accessibilityLabelKey: String?,
    @Json(name = "labelKey")
    public val labelKey: String?,
    @Json(name = "labelParameters")
    public val labelParameters: CallToActionLabelParametersDto?,
    @Json(name = "renderHint")
    public val renderHint: RenderHintDto?,
    @Json(name = "behaviour")
    public val behaviour: CallToActionBehaviourDto
)
