package com.dortano.backend.products.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A call to action of a products section, read by CtaDtoJsonAdapter. Every field may be null; a
 * missing parentBehaviour or selected reads as false, a missing sku as null.
 */
@JsonClass(generateAdapter = true)
data class CtaDto(
    @Json(name = "text") val text: String?,
    @Json(name = "behaviour") val behaviour: BehaviourDto?,
    @Json(name = "order") val order: Int?,
    @Json(name = "accessibilityLabelKey") val accessibilityLabelKey: String?,
    @Json(name = "labelKey") val labelKey: String?,
    @Json(name = "labelParameters") val labelParameters: Map<String, String>?,
    @Json(name = "parentBehaviour") val parentBehaviour: Boolean? = false,
    @Json(name = "renderHint") val renderHint: Map<String, String>?,
    @Json(name = "selected") val selected: Boolean? = false,
) {
    @JsonClass(generateAdapter = true)
    data class BehaviourDto(
        @Json(name = "action") val action: ActionDto.ActionType?,
        @Json(name = "type") val type: String?,
        @Json(name = "sku") val sku: String? = null,
    )
}
