/*
 * Models a group's relationships with two optional entries. Images wraps a list of image master
 * records, and items wraps a list of Item values, each under a data key.
 */
package com.dortano.backend.atom.dto

import resource.Item
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Suppress("unused")
data class GroupRelationshipsDto(
    @Json(name = "images")
    val images: Images?,
    @Json(name = "items")
    val items: Items?,
) {
    @JsonClass(generateAdapter = true)
    data class Images(
        @Json(name = "data")
        val data: List<CmsImageMasterDto>,
    )

    /**
     * Unlike images, the list here is typed by the Item interface from resource, so reading
     * depends on an adapter for Item being registered.
     */
    @JsonClass(generateAdapter = true)
    data class Items(
        @Json(name = "data")
        val data: List<Item>,
    )
}
