/*
 * Top-level live tile resource in which type, id and attributes must be present while links and
 * relationships are optional; type also overrides the member declared by Typed.
 */
package com.dortano.backend.atom.dto

import resource.Identified
import app.catalog2.ContentType2 as ResourceType
import resource.Typed
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LiveTileDto(
    @Json(name = "type") override val type: ResourceType,
    @Json(name = "id") val id: String,
    @Json(name = "links") val links: LinksDto?,
    @Json(name = "attributes") val attributes: LiveTileAttributesDto,
    @Json(name = "relationships") val relationships: LiveTileRelationshipsDto?
) : Typed, Identified
