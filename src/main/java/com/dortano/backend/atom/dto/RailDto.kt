/*
 * Models one rail resource: a type, an id and a required attributes block, plus optional links,
 * relationships and segment fields. RailDtoJsonAdapter decodes it and rejects input that lacks
 * type, id or attributes.
 */
package com.dortano.backend.atom.dto

import resource.Attributed
import resource.Linkable
import app.catalog2.ContentType2 as ResourceType
import resource.Typed
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RailDto(
    @Json(name = "type") override val type: ResourceType,
    @Json(name = "id") val id: String,
    @Json(name = "links") val links: LinksDto?,
    @Json(name = "attributes") val attributes: RailAttributesDto,
    @Json(name = "relationships") val relationships: RailRelationshipsDto?,
    @Json(name = "segmentId") val segmentId: String?,
    @Json(name = "segmentName") val segmentName: String?,
) : Typed, Attributed, Linkable
