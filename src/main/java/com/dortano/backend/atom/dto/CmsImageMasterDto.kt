/*
 * Wraps an image master resource: its ResourceType, an id and its attributes, all required, plus
 * optional links. The type property overrides the member of the Typed interface.
 */
package com.dortano.backend.atom.dto

import app.catalog2.ContentType2 as ResourceType
import resource.Typed
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CmsImageMasterDto(
    @Json(name = "type")
    override val type: ResourceType,
    @Json(name = "id")
    val id: String,
    @Json(name = "attributes")
    val attributes: CmsImageMasterAttributesDto,
    @Json(name = "links")
    val links: LinksDto?
) : Typed
