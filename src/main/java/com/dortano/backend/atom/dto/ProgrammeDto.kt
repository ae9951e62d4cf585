/*
 * Describes one programme resource read from JSON. The fields type, id and attributes are non-null
 * and therefore required, while links, relationships, childTypes, meta and trailers may be absent.
 * It implements Typed, RecommendationDto and Linkable, and type overrides a member of one of them.
 */
package com.dortano.backend.atom.dto

import resource.Linkable
import resource.RecommendationDto
import app.catalog2.ContentType2 as ResourceType
import resource.Typed

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProgrammeDto(
    @Json(name = "type") override val type: ResourceType,
    @Json(name = "id") val id: String,
    @Json(name = "links") val links: LinksDto?,
    @Json(name = "attributes") val attributes: ProgrammeAttributesDto,
    @Json(name = "relationships") val relationships: ProgrammeRelationshipsDto?,
    @Json(name = "childTypes") val childTypes: ChildTypesDto?,
    @Json(name = "meta") val meta: MetaDto?,
    @Json(name = "trailers") val trailers: Trailers?
) : Typed, RecommendationDto, Linkable {
    /**
     * Wraps the trailer list under a data key, so in JSON the trailers appear as an object holding
     * the array, not as a bare array.
     */
    @JsonClass(generateAdapter = true)
    data class Trailers(@Json(name = "data") val data: List<ShortFormDto>?)
}
