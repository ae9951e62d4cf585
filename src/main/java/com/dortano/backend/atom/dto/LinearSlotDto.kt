/*
 * Carries one JSON resource object: a non-null type and id, optional links and non-null
 * attributes. Its type overrides a member of Typed, and the class also implements Linkable.
 */
package com.dortano.backend.atom.dto

import resource.Linkable
import app.catalog2.ContentType2 as ResourceType
import resource.Typed
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class LinearSlotDto(
    @Json(name = "type") override val type: ResourceType,
    @Json(name = "id") val id: String,
    @Json(name = "links") val links: LinksDto?,
    @Json(name = "attributes")val attributes: LinearSlotAttributesDto
) : Typed, Linkable
