/*
 * Holds two required strings, iconText and iconImage, under JSON keys of the same names.
 */
package com.dortano.backend.widget.dto.template

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ListWidgetItemDto(
    @Json(name = "iconText")
    public val iconText: String,
    @Json(name = "iconImage")
    public val iconImage: String,
)
