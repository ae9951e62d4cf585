/*
 * Describes the JSON form of a group resource for Moshi. Only type, id and attributes are
 * non-null. Links, relationships, the segment and partition fields and sorted may each be null or
 * absent.
 */
package com.dortano.backend.atom.dto

import dto.GroupAttributesDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import resource.Entity
import app.catalog2.ContentType2 as ResourceType
import resource.Typed

/**
 * generateAdapter = true makes Moshi use a dedicated adapter class for this type. Because type
 * overrides the Typed property, a GroupDto can be passed wherever a Typed or an Entity is
 * expected.
 */
@JsonClass(generateAdapter = true)
data class GroupDto(
    @Json(name = "type") override val type: ResourceType,
    @Json(name = "id") val id: String,
    @Json(name = "links") val links: LinksDto?,
    @Json(name = "attributes") val attributes: GroupAttributesDto,
    @Json(name = "relationships") val relationships: GroupRelationshipsDto?,
    @Json(name = "groupSegmentId") val groupSegmentId: String?,
    @Json(name = "groupSegmentName") val groupSegmentName: String?,
    @Json(name = "partitionId") val partitionId: String?,
    @Json(name = "segmentId") val segmentId: String?,
    @Json(name = "segmentName") val segmentName: String?,
    @Json(name = "sorted") val sorted: Boolean?,
) : Typed, Entity
