/*
 * Holds a link entry as a Content item, with id and type required and the rest optional; its JSON
 * keys are the property names themselves, converted by LinkDtoJsonAdapter.
 */
package com.dortano.backend.sections.dto

import content.ContentType
import content.Content
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class LinkDto(
    @Json(name = "id")
    override val id: String,
    @Json(name = "type")
    override val type: ContentType,
    @Json(name = "title")
    override val title: String?,
    @Json(name = "slug")
    override val slug: String?,
    @Json(name = "image")
    val image: ImageDto?,
    @Json(name = "imageTemplate")
    val imageTemplate: ImageTemplateDto?,
    @Json(name = "sectionNavigation")
    override val sectionNavigation: String?,
    @Json(name = "renderHint")
    override val renderHint: RenderHintDto?,
) : Content
