package com.dortano.backend.atom.dto

import app.catalog2.ContentType2 as ResourceType
import resource.Linkable
import resource.RecommendationDto
import resource.Typed
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data transfer object representing an episode.
 *
 * @property type the type of the resource.
 * @property id the identifier of the asset.
 * @property childTypes the child types of the episode.
 * @property attributes the attributes of the episode.
 * @property links the links of the episode.
 * @property relationships the relationships of the episode.
 */
@JsonClass(generateAdapter = true)
data class EpisodeDto(
    @Json(name = "type")
    override val type: ResourceType,
    @Json(name = "id")
    val id: String,
    @Json(name = "childTypes")
    val childTypes: ChildTypesDto,
    @Json(name = "attributes")
    val attributes: EpisodeAttributesDto,
    @Json(name = "links")
    val links: LinksDto?,
    @Json(name = "relationships")
    val relationships: EpisodeRelationshipsDto?
) : Typed, RecommendationDto, Linkable
