/*
 * Describes one element of a row. Each property maps to a JSON key through @Json, is nullable and
 * defaults to null, so any key may be missing from the input.
 */
package com.dortano.backend.widget.dto.template

import com.squareup.moshi.Json
import rowvalue.RowValue

/**
 * The analytics and list keys are exposed under the different property names actionClickAnalytics
 * and listWidgetItems.
 */
data class RowElementDto(
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "alias")
    val alias: String? = null,
    @Json(name = "label")
    val label: String? = null,
    @Json(name = "content")
    val content: String? = null,
    @Json(name = "action")
    val action: String? = null,
    @Json(name = "analytics")
    val actionClickAnalytics: ActionClickAnalyticsDto? = null,
    @Json(name = "behaviour")
    val behaviour: BehaviourDto? = null,
    @Json(name = "maxLines")
    val maxLines: Int? = null,
    @Json(name = "styleName")
    val styleName: String? = null,
    @Json(name = "widthType")
    val widthType: String? = null,
    @Json(name = "value")
    val value: RowValue? = null,
    @Json(name = "colour")
    val colour: String? = null,
    @Json(name = "list")
    val listWidgetItems: List<ListWidgetItemDto>? = null,
    @Json(name = "imagesCarousel")
    val imagesCarousel: List<ImagesCarouselDto>? = null
)
