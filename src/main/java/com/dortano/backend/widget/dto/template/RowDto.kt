package com.dortano.backend.widget.dto.template

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One row of a template section, read by RowDtoJsonAdapter: the elements placed left, centre and
 * right. A missing side reads as an empty list; a JSON null is rejected.
 */
@JsonClass(generateAdapter = true)
data class RowDto(
    @Json(name = "left") val left: List<RowElementDto> = listOf(),
    @Json(name = "center") val center: List<RowElementDto> = listOf(),
    @Json(name = "right") val right: List<RowElementDto> = listOf(),
)
