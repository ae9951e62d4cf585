/*
 * Pairs an optional primary flag with an optional string value, each mapped from the JSON key of
 * the same name.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlacementTagsDto(
    @Json(name = "primary") val primary: Boolean?,
    @Json(name = "value") val value: String?
)
