/*
 * Declares the JSON shape of a single live event resource. It has a required type, id and
 * attributes, plus optional links, relationships and meta, all read and written by the matching
 * generated adapter.
 */
package com.dortano.backend.atom.dto

import resource.Linkable
import resource.RecommendationDto
import app.catalog2.ContentType2 as ResourceType
import resource.Typed
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SingleLiveEventDto(
    @Json(name = "type") override val type: ResourceType,
    @Json(name = "id") val id: String,
    @Json(name = "links") val links: LinksDto?,
    @Json(name = "attributes") val attributes: SingleLiveEventAttributesDto,
    @Json(name = "relationships") val relationships: SingleLiveEventRelationshipsDto?,
    @Json(name = "meta") val meta: MetaDto?
) : Typed, RecommendationDto, Linkable
