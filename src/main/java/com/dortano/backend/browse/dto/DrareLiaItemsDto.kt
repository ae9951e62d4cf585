/*
 * Represents one "items" entry, with an optional "statsType" string and an optional list of view
 * elements.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DrareLiaItemsDto(
    @Json(name = "statsType") val statsType: String?,
    @Json(name = "viewElements") val viewElements: List<DrareLiaDataDto>?,
)
