package com.dortano.backend.menu.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The attributes for the image
 */
@JsonClass(generateAdapter = true)
data class AttributesDto (

    @param:Json(name = "alias")
    val alias: String?,

    @param:Json(name = "title")
    val title: String?,

    @param:Json(name = "displayOption")
    val displayOption: String?,

    @param:Json(name = "sectionNavigation")
    val sectionNavigation: String?,

    @param:Json(name = "defaultChildFlag")
    val defaultChildFlag: Boolean?,

    @param:Json(name = "uri")
    val uri: String?,

    @param:Json(name = "slug")
    val slug: String?,

    @param:Json(name = "widgetDescription")
    val widgetDescription: String?,

    @param:Json(name = "widgetName")
    val widgetName: String?,

    @param:Json(name = "defaultChildId")
    val defaultChildId: String?,

    @param:Json(name = "url")
    val url: String?,

    @param:Json(name = "uid")
    val uid: String?,

    @param:Json(name = "renderHint")
    val renderHint: RenderHintDto?
)
