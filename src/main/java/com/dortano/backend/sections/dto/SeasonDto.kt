/*
 * Holds one season record as read from and written to JSON. It implements the shared Content
 * interface and adds season-only fields such as its episodes, number and series identifiers.
 * SeasonDtoJsonAdapter converts it to and from JSON, reading each field under the name given in
 * its @Json annotation.
 */
package com.dortano.backend.sections.dto

import content.Content
import content.ContentType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only id, type, genreList, images and providerSeriesId are non-null. JSON that lacks any of them,
 * or gives them as null, fails to parse. Every other field may be absent and then stays null. With
 * generateAdapter set, Moshi looks up the adapter by this class name plus JsonAdapter in the same
 * package, which SeasonDtoJsonAdapter matches.
 */
@JsonClass(generateAdapter = true)
data class SeasonDto(
    @Json(name = "id")
    override val id: String,
    @Json(name = "type")
    override val type: ContentType,
    @Json(name = "title")
    override val title: String?,
    @Json(name = "slug")
    override val slug: String?,
    @Json(name = "sectionNavigation")
    override val sectionNavigation: String?,
    @Json(name = "classification")
    override val classification: String?,
    @Json(name = "genres")
    override val genres: List<com.dortano.backend.sections.dto.GenreDto>?,
    @Json(name = "genreList")
    override val genreList: List<com.dortano.backend.sections.dto.GenreListDto>,
    @Json(name = "images")
    override val images: List<com.dortano.backend.sections.dto.ImageDto>,
    @Json(name = "ottCertificate")
    override val ottCertificate: String?,
    @Json(name = "description")
    override val description: String?,
    @Json(name = "synopsis")
    override val synopsis: String?,
    @Json(name = "channel")
    override val channel: com.dortano.backend.sections.dto.ChannelDto?,
    @Json(name = "episodes")
    val episodes: List<com.dortano.backend.sections.dto.EpisodeDto>?,
    @Json(name = "formats")
    override val formats: com.dortano.backend.sections.dto.FormatsDto?,
    @Json(name = "number")
    val number: Int?,
    @Json(name = "seasonId")
    val seasonId: String?,
    @Json(name = "seasonUuid")
    val seasonUuid: String?,
    @Json(name = "seriesId")
    val seriesId: String?,
    @Json(name = "providerSeriesId")
    val providerSeriesId: String,
    @Json(name = "providerSeasonId")
    val providerSeasonId: String?,
    @Json(name = "seriesName")
    val seriesName: String?,
    @Json(name = "renderHint")
    override val renderHint: com.dortano.backend.sections.dto.RenderHintDto?,
    @Json(name = "ratingPercentage")
    override val ratingPercentage: Float?,
    @Json(name = "placementTags")
    override val placementTags: List<com.dortano.backend.sections.dto.PlacementTagsDto>?,
    @Json(name = "contentSegments")
    override val contentSegments: List<String>?,
    @Json(name = "episodeCount")
    val episodeCount: Int?
) : Content
