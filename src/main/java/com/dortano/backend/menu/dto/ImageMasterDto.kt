package com.dortano.backend.menu.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An image with its id, type and attributes
 *
 * @param id the image's identifier
 * @param type the data type of this entry
 * @param attributes The attributes for the image
 */
@JsonClass(generateAdapter = true)
data class ImageMasterDto (

    @param:Json(name = "id")
    val id: String,

    @param:Json(name = "type")
    val type: String,

    @param:Json(name = "attributes")
    val attributes: AttributesDto?
)
