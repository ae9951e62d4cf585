/*
 * Holds one group link resource read from JSON. The type, id and attributes fields are required,
 * and the links and relationships fields may be null.
 */
package com.dortano.backend.atom.dto

import resource.Item
import resource.Linkable
import app.catalog2.ContentType2 as ResourceType
import resource.Typed
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupLinkDto(
    @Json(name = "type")
    override val type: ResourceType,
    @Json(name = "id")
    val id: String,
    @Json(name = "links")
    val links: LinksDto?,
    @Json(name = "attributes")
    val attributes: GroupLinkAttributesDto,
    @Json(name = "relationships")
    val relationships: GroupLinkRelationshipsDto?,
) : Typed, Item, Linkable
