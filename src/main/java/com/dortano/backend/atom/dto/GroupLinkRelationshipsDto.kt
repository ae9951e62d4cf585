/*
 * Models a group link's relationships as a required images entry whose data holds a required list
 * of image master records.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupLinkRelationshipsDto(
    @Json(name = "images")
    val images: Images,
) {
    @JsonClass(generateAdapter = true)
    data class Images(
        @Json(name = "data")
        val data: List<CmsImageMasterDto>,
    )
}
