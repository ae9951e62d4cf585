/*
 * Models a series resource for Moshi: type, id and attributes are required, while links,
 * relationships, childTypes and meta may be null or absent. type overrides a property from one of
 * the three interfaces it implements.
 */
package com.dortano.backend.atom.dto

import resource.Linkable
import resource.RecommendationDto
import app.catalog2.ContentType2 as ResourceType
import resource.Typed
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SeriesDto(
  @Json(name = "type")
  override val type: ResourceType,
  @Json(name = "id")
  val id: String,
  @Json(name = "links")
  val links: LinksDto?,
  @Json(name = "attributes")
  val attributes: SeriesAttributesDto,
  @Json(name = "relationships")
  val relationships: SeriesRelationshipsDto?,
  @Json(name = "childTypes")
  val childTypes: ChildTypesDto?,
  @Json(name = "meta")
  val meta: MetaDto?,
) : Typed,
    RecommendationDto,
    Linkable
