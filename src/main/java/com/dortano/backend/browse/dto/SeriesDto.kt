/*
 * Describes one series tile as decoded from JSON by Moshi, and plugs it into the app's tile
 * handling through the TileInfo interface. Each property is bound to a JSON key by its @Json name.
 * Nested objects and lists use their own DTO types. The JSON key "id" fills atomId, which TileInfo
 * requires alongside type.
 */
package com.dortano.backend.browse.dto

import com.dortano.backend.sections.dto.PlacementTagsDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import info.TileInfo

/**
 * Moshi generates the adapter at build time. Four properties are non-null: atomId, type, images
 * and providerSeriesId. If any of them is missing or null in the JSON, the generated adapter
 * throws a JsonDataException and no tile is produced. Every other property is nullable and has no
 * default, so its absent key decodes to null.
 */
@JsonClass(generateAdapter = true)
data class SeriesDto(
    @Json(name = "id")
    override val atomId: String,
    @Json(name = "type")
    override val type: String,
    @Json(name = "title")
    val title: String?,
    @Json(name = "slug")
    val slug: String?,
    @Json(name = "classification")
    val classification: String?,
    @Json(name = "genreList")
    val genreList: List<GenreListDto>?,
    @Json(name = "sectionNavigation")
    val sectionNavigation: String?,
    @Json(name = "images")
    val images: List<ImageDto>,
    @Json(name = "ottCertificate")
    val ottCertificate: String?,
    @Json(name = "synopsisShort")
    val synopsisShort: String?,
    @Json(name = "synopsisLong")
    val synopsisLong: String?,
    @Json(name = "channel")
    val channel: ChannelDto?,
    @Json(name = "formats")
    val formats: FormatsDto?,
    @Json(name = "seriesUuid")
    val seriesUuid: String?,
    @Json(name = "placementTags")
    val placementTags: List<PlacementTagsDto>?,
    @Json(name = "contentSegments")
    val contentSegments: List<String>?,
    @Json(name = "ageRating")
    val ageRating: AgeRatingDto?,
    @Json(name = "badging")
    val badging: BadgingDto?,
    @Json(name = "isKidsContent")
    val isKidsContent: Boolean?,
    @Json(name = "timestamp")
    val timestamp: Long?,
    @Json(name = "alternativeDate")
    val alternativeDate: List<AlternativeDateDto>?,
    @Json(name = "fanCriticRatings")
    val fanCriticRatings: List<FanCriticRatingDto>?,
    @Json(name = "trailers")
    val trailers: List<ShortFormDto>?,
    @Json(name = "upcoming")
    val upcoming: Boolean?,
    @Json(name = "smartCallToAction")
    val smartCallToAction: String?,
    @Json(name = "seasonCount")
    val seasonCount: Int?,
    @Json(name = "providerSeriesId")
    val providerSeriesId: String,
    @Json(name = "assetCampaign")
    val assetCampaign: AssetSponsorDto?,
    @Json(name = "boundId")
    val boundId: String?,
    @Json(name = "unboundId")
    val unboundId: String?,
    @Json(name = "facts")
    val facts: List<FactsDto>?,
    @Json(name = "drareLia")
    val drareLia: DrareLiaDto?,
) : TileInfo
