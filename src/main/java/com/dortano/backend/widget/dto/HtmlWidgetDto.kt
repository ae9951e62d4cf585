/*
 * Holds an HTML widget's two optional strings, whose JSON keys match the property names.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HtmlWidgetDto(
    @Json(name = "accessibility") val accessibility: String?,
    @Json(name = "content") val content: String?
)
