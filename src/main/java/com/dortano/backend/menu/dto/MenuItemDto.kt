package com.dortano.backend.menu.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One item of a menu's items list, read by the MenuItemDto adapters of this package: a link, a
 * separator, a sub menu or a widget. id and type are required; the rest may be absent.
 */
sealed class MenuItemDto {
    abstract val id: String
    abstract val type: String

    @JsonClass(generateAdapter = true)
    data class LinkDto(
        @Json(name = "id") override val id: String,
        @Json(name = "type") override val type: String,
        @Json(name = "attributes") val attributes: AttributesDto?,
        @Json(name = "relationships") val relationships: RelationshipsDto?,
    ) : MenuItemDto()

    @JsonClass(generateAdapter = true)
    data class SeparatorDto(
        @Json(name = "id") override val id: String,
        @Json(name = "type") override val type: String,
    ) : MenuItemDto()

    @JsonClass(generateAdapter = true)
    data class SubMenuDto(
        @Json(name = "id") override val id: String,
        @Json(name = "type") override val type: String,
        @Json(name = "attributes") val attributes: AttributesDto?,
        @Json(name = "relationships") val relationships: RelationshipsDto?,
    ) : MenuItemDto()

    @JsonClass(generateAdapter = true)
    data class WidgetDto(
        @Json(name = "id") override val id: String,
        @Json(name = "type") override val type: String,
        @Json(name = "segmentId") val segmentId: String?,
        @Json(name = "segmentName") val segmentName: String?,
        @Json(name = "attributes") val attributes: AttributesDto?,
    ) : MenuItemDto()
}
