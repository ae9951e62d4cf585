/*
 * Models a product section read from JSON with Moshi: an ordered list of cards plus optional
 * title, subtitle, order, render hint and call-to-action, where each card reuses the render hint
 * and call-to-action types. The adapters below read each property by its JSON name, and the
 * parameters given defaults here decide when they need the defaults constructor.
 */
package com.dortano.backend.products.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SectionDto(
    @Json(name = "id") val id: String? = null,

    @Json(name = "title") val title: String?,

    @Json(name = "order") val order: Int?,

    @Json(name = "renderHint") val renderHint: RenderHintDto? = null,

    @Json(name = "cards") val cards: List<CardDto>,

    @Json(name = "cta") val cta: CtaDto? = null,

    @Json(name = "subtitle") val subtitle: String?
) {

    @JsonClass(generateAdapter = true)
    data class RenderHintDto(
        @Json(name = "style") val style: Style? = null
    ) {

        /**
         * With no generated adapter, Moshi's built-in enum handling matches the JSON style string
         * against these constant names, unless another adapter is registered.
         */
        @JsonClass(generateAdapter = false)
        enum class Style {
            BORDER,
            BORDER_ADDON,
            BORDERLESS,
        }
    }

    @JsonClass(generateAdapter = true)
    data class CardDto(
        @Json(name = "title") val title: String,
        @Json(name = "description") val description: String? = null,
        @Json(name = "icon") val icon: String? = null,
        @Json(name = "billingHeadlineInfo") val billingHeadlineInfo: String? = null,
        @Json(name = "billingSubtitleInfo") val billingSubtitleInfo: String? = null,
        @Json(name = "cta") val cta: CtaDto? = null,
        @Json(name = "markerType") val markerType: String? = null,
        @Json(name = "renderHint") val renderHint: RenderHintDto? = null,
        @Json(name = "staticId") val staticId: String? = null,
        @Json(name = "order") val order: Int? = null,
    )
}
