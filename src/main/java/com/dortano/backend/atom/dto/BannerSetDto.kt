/*
 * Describes one banner set resource as Moshi reads and writes it. Each property maps to the JSON
 * key of the same name, and only links and relationships may be absent or null.
 */
package com.dortano.backend.atom.dto

import app.catalog2.ContentType2 as ResourceType
import resource.Segmented
import resource.Typed
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class BannerSetDto(
    @Json(name = "type")
    override val type: ResourceType,
    @Json(name = "id")
    val id: String,
    @Json(name = "attributes")
    val attributes: BannerSetAttributesDto,
    @Json(name = "links")
    val links: LinksDto?,
    @Json(name = "relationships")
    val relationships: BannerSetRelationshipsDto?,
    @Json(name = "segmentId")
    val segmentId: String,
    @Json(name = "segmentName")
    val segmentName: String,
) : Typed, Segmented
