/*
 * Holds a section's rows, which may be absent or null.
 */
package com.dortano.backend.widget.dto.template

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SectionDto(
    @Json(name = "rows")
    val rows: List<RowDto>?
)
