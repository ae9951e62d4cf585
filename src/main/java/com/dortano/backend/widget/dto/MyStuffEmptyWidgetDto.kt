/*
 * Holds optional portrait and landscape image URLs from the "portrait" and "landscape" keys, both
 * defaulting to null.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyStuffEmptyWidgetDto(
    @Json(name = "portrait")
    val imageUrlPortrait: String? = null,
    @Json(name = "landscape")
    val imageUrlLandscape: String? = null
)
