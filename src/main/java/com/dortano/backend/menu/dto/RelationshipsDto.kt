/*
 * Holds the optional items and images relationships that link and sub-menu items carry.
 */
package com.dortano.backend.menu.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RelationshipsDto(
    @Json(name = "items")
    val items: ItemsDto?,
    @Json(name = "images")
    val images: ImagesDto?,
)
