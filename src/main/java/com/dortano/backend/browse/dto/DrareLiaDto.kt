/*
 * Holds the decoded "drareLia" object, with every property nullable; the generateAdapter flag
 * makes Moshi use DrareLiaDtoJsonAdapter for it.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DrareLiaDto(
    @Json(name = "items") val items: List<DrareLiaItemsDto>?,
    @Json(name = "itemCycleLengthSeconds") val itemCycleLengthSeconds: Int?,
    @Json(name = "refreshPolicy") val refreshPolicy: RefreshPolicyDto?,
    @Json(name = "actions") val actions: ActionsDto?,
)
