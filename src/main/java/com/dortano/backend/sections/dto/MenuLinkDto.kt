package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import content.ContentType

/** A menu link node of a sections payload; id, type and images are required. */
@JsonClass(generateAdapter = true)
data class MenuLinkDto(
    @Json(name = "id") val id: String,
    @Json(name = "type") val type: ContentType,
    @Json(name = "title") val title: String?,
    @Json(name = "location") val location: String?,
    @Json(name = "displayOption") val displayOption: String?,
    @Json(name = "sectionNavigation") val sectionNavigation: String?,
    @Json(name = "images") val images: List<ImageDto>,
    @Json(name = "image") val image: ImageDto?,
)
