/*
 * Holds an optional string value and an optional primary flag, both nullable.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlacementTagsDto(
    @Json(name = "value") val value: String?,
    @Json(name = "primary") val primary: Boolean?
)
