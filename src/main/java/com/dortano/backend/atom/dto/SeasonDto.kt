/*
 * Describes a season resource. Its type, id, child types and attributes are non-null, while links
 * and relationships may be null.
 */
package com.dortano.backend.atom.dto

import app.catalog2.ContentType2 as ResourceType
import resource.Typed
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * type fulfils Typed.type, with its value taken from ContentType2 under the local alias
 * ResourceType.
 */
@JsonClass(generateAdapter = true)
data class SeasonDto(
    @Json(name = "type")
    override val type: ResourceType,
    @Json(name = "id")
    val id: String,
    @Json(name = "childTypes")
    val childTypes: ChildTypesDto,
    @Json(name = "links")
    val links: LinksDto?,
    @Json(name = "attributes")
    val attributes: SeasonAttributesDto,
    @Json(name = "relationships")
    val relationships: SeasonRelationshipsDto?
) : Typed
