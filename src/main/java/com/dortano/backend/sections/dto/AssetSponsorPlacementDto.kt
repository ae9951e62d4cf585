package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds a single optional spotlight flag for a sponsor's placement.
 */
@JsonClass(generateAdapter = true)
data class AssetSponsorPlacementDto(
    @Json(name = "spotlight") val spotlight: Boolean?
)
