package com.dortano.backend.menu.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * the data node contains an array of ImageMaster's
 *
 * @param data the array of images
 */
@JsonClass(generateAdapter = true)
data class ImagesDto (

    @param:Json(name = "data")
    val data: kotlin.collections.List<ImageMasterDto>?
)
