package com.galratec.core.unique

import model.ContentType
import model.Described
import model.Identifiable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// SEASON (Parent of Episode)
@JsonClass(generateAdapter = true)
data class Season(
    @Json(name = "id") override val id: String,
    @Json(name = "type") override val type: ContentType,
    @Json(name = "title") override val title: String?,
    @Json(name = "slug") override val slug: String?,
    @Json(name = "sectionNavigation") override val sectionNavigation: String?,
    @Json(name = "classification") override val classification: String?,
    @Json(name = "genres") override val genres: List<Genre>?,
    @Json(name = "genreList") override val genreList: List<GenreList>,
    @Json(name = "images") override val images: List<Image>,
    @Json(name = "ottCertificate") override val ottCertificate: String?,
    @Json(name = "description") override val description: String?,
    @Json(name = "synopsis") override val synopsis: String?,
    @Json(name = "channel") override val channel: Channel?,
    @Json(name = "episodes") val episodes: List<Episode>?,
    @Json(name = "formats") override val formats: Formats?,
    @Json(name = "number") val number: Int?,
    @Json(name = "seasonId") val seasonId: String?,
    @Json(name = "seasonUuid") val seasonUuid: String?,
    @Json(name = "seriesId") val seriesId: String?,
    @Json(name = "providerSeriesId") val providerSeriesId: String,
    @Json(name = "providerSeasonId") val providerSeasonId: String?,
    @Json(name = "seriesName") val seriesName: String?,
    @Json(name = "renderHint") override val renderHint: RenderHint?,
    @Json(name = "ratingPercentage") override val ratingPercentage: Float?,
    @Json(name = "placementTags") override val placementTags: List<PlacementTags>?,
    @Json(name = "contentSegments") override val contentSegments: List<String>?,
    @Json(name = "episodeCount") val episodeCount: Int?,
) : Identifiable, Described
