/*
 * Holds one short-form resource as read from or written to JSON. Its type, attributes, id and
 * childTypes are required, while links, relationships and meta may be null.
 */
package com.dortano.backend.atom.dto

import resource.Linkable
import resource.RecommendationDto
import app.catalog2.ContentType2 as ResourceType
import resource.Typed

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ShortFormDto(
    @Json(name = "type")
    public override val type: ResourceType,
    @Json(name = "attributes")
    public val attributes: ShortFormAttributesDto,
    @Json(name = "id")
    public val id: String,
    @Json(name = "links")
    public val links: LinksDto?,
    @Json(name = "relationships")
    public val relationships: ShortFormRelationshipsDto?,
    @Json(name = "childTypes")
    public val childTypes: ChildTypesDto,
    @Json(name = "meta")
    public val meta: MetaDto?,
) : Typed, RecommendationDto, Linkable
