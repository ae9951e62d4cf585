/*
 * Models one linear channel event resource with required type, id and attributes and optional
 * links, relationships and meta; type overrides a property of one of the implemented interfaces.
 */
package com.dortano.backend.atom.dto

import resource.Linkable
import resource.RecommendationDto
import app.catalog2.ContentType2 as ResourceType
import resource.Typed
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LinearChannelEventDto(
  @Json(name = "type") override val type: ResourceType,
  @Json(name = "id") val id: String,
  @Json(name = "links") val links: LinksDto?,
  @Json(name = "attributes") val attributes: LinearChannelEventAttributesDto,
  @Json(name = "relationships") val relationships: LinearChannelEventRelationshipsDto?,
  @Json(name = "meta") val meta: MetaDto?,
) : Typed, RecommendationDto, Linkable
