package com.dortano.backend.menu.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A menu with its id and relationships
 *
 * @param id the menu's identifier
 * @param relationships the menu's relationships
 */
@JsonClass(generateAdapter = true)
data class MenuDto (

    @param:Json(name = "id")
    val id: String,

    @param:Json(name = "relationships")
    val relationships: RelationshipsDto?
)
