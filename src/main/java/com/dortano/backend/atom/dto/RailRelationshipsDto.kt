/*
 * Groups a rail's related resources under campaigns, images and items, each wrapping its list in a
 * data key. Campaigns requires that list, so a campaigns object without data fails to decode,
 * while Images and Items accept a missing list as null.
 */
package com.dortano.backend.atom.dto

import resource.Linkable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RailRelationshipsDto(
    @Json(name = "campaigns") val campaigns: Campaigns?,
    @Json(name = "images") val images: Images?,
    @Json(name = "items") val items: Items?,
) {
    @JsonClass(generateAdapter = true)
    data class Campaigns(
        @Json(name = "data") val data: List<SponsorDto>,
    )

    @JsonClass(generateAdapter = true)
    data class Images(
        @Json(name = "data") val data: List<CmsImageMasterDto>?,
    )

    @JsonClass(generateAdapter = true)
    data class Items(
        @Json(name = "data") val data: List<Linkable>?,
    )
}
