package com.dortano.backend.menu.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * the data node contains an array of MenuItem's
 *
 * @param data the array of menuItems
 */
@JsonClass(generateAdapter = true)
data class ItemsDto (

    @param:Json(name = "data")
    val data: kotlin.collections.List<MenuItemDto>?
)
