/*
 * Models one banner resource: a required type, id and attribute block, plus optional links and
 * relationships. The type property satisfies the Typed interface, and BannerDtoJsonAdapter
 * converts the class to and from JSON.
 */
package com.dortano.backend.atom.dto

import app.catalog2.ContentType2 as ResourceType
import resource.Typed
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerDto(
    @Json(name = "type")
    override val type: ResourceType,
    @Json(name = "id")
    val id: String,
    @Json(name = "attributes")
    val attributes: BannerAttributesDto,
    @Json(name = "links")
    val links: LinksDto?,
    @Json(name = "relationships")
    val relationships: BannerRelationshipsDto?
) : Typed
