/*
 * Carries one drareLia entry's type, value and accessibilityText as three nullable strings read
 * from JSON.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DrareLiaDataDto(
    @Json(name = "type") val type: String?,
    @Json(name = "value") val value: String?,
    @Json(name = "accessibilityText") val accessibilityText: String?,
)
