/*
 * Holds one banner as Moshi reads it from JSON, each property bound to the key in its Json
 * annotation. BannerDtoJsonAdapter rejects a missing or null id, type or images, and every other
 * property may be null.
 */
package com.dortano.backend.sections.dto

import content.ContentType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class BannerDto(
    @Json(name = "id")
    val id: String,
    @Json(name = "type")
    val type: ContentType,
    @Json(name = "linkedContentId")
    val linkedContentId: String?,
    @Json(name = "programmeUuid")
    val programmeUuid: String?,
    @Json(name = "seriesUuid")
    val seriesUuid: String?,
    @Json(name = "images")
    val images: List<ImageDto>,
    @Json(name = "alttext")
    val alttext: String?,
    @Json(name = "slug")
    val slug: String?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "trailers")
    val trailers: List<ShortFormDto>?,
)
