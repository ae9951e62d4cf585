/*
 * Holds one programme record as Moshi reads it from JSON, so it can be used anywhere a TileInfo is
 * expected. Each constructor parameter is bound to its JSON key by @Json, and the "id" key fills
 * the atomId that TileInfo requires. Only atomId, type, images and providerVariantId are non-null,
 * so these four keys must be present and non-null; every other field is simply null when its key
 * is absent.
 */
package com.dortano.backend.browse.dto

import com.dortano.backend.sections.dto.PlacementTagsDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import info.TileInfo

/**
 * Moshi generates this class's adapter at build time, and that adapter builds the object through
 * the primary constructor. A missing or null value for a non-null parameter makes parsing fail
 * with JsonDataException instead of creating a partial object. The images list must be present but
 * may be empty.
 */
@JsonClass(generateAdapter = true)
data class ProgrammeDto(
    @param:Json(name = "id")
    override val atomId: String,
    @param:Json(name = "type")
    override val type: String,
    @param:Json(name = "title")
    val title: String?,
    @param:Json(name = "slug")
    val slug: String?,
    @param:Json(name = "classification")
    val classification: String?,
    @param:Json(name = "genreList")
    val genreList: List<GenreListDto>?,
    @param:Json(name = "sectionNavigation")
    val sectionNavigation: String?,
    @param:Json(name = "images")
    val images: List<ImageDto>,
    @param:Json(name = "ottCertificate")
    val ottCertificate: String?,
    @param:Json(name = "synopsisShort")
    val synopsisShort: String?,
    @param:Json(name = "synopsisLong")
    val synopsisLong: String?,
    @param:Json(name = "channel")
    val channel: ChannelDto?,
    @param:Json(name = "duration")
    val duration: DurationDto?,
    @param:Json(name = "formats")
    val formats: FormatsDto?,
    @param:Json(name = "programmeUuid")
    val programmeUuid: String?,
    @param:Json(name = "seriesUuid")
    val seriesUuid: String?,
    @param:Json(name = "providerVariantId")
    val providerVariantId: String,
    @param:Json(name = "placementTags")
    val placementTags: List<PlacementTagsDto>?,
    @param:Json(name = "contentSegments")
    val contentSegments: List<String>?,
    @param:Json(name = "privacyRestrictions")
    val privacyRestrictions: List<String>?,
    @param:Json(name = "advisory")
    val advisory: List<AdvisoryDto>?,
    @param:Json(name = "ageRating")
    val ageRating: AgeRatingDto?,
    @param:Json(name = "badging")
    val badging: BadgingDto?,
    @param:Json(name = "isKidsContent")
    val isKidsContent: Boolean?,
    @param:Json(name = "runtime")
    val runtime: String?,
    @param:Json(name = "alternativeDate")
    val alternativeDate: List<AlternativeDateDto>?,
    @param:Json(name = "providerId")
    val providerId: String?,
    @param:Json(name = "year")
    val year: Int?,
    @param:Json(name = "fanCriticRatings")
    val fanCriticRatings: List<FanCriticRatingDto>?,
    @param:Json(name = "trailers")
    val trailers: List<ShortFormDto>?,
    @param:Json(name = "upcoming")
    val upcoming: Boolean?,
    @param:Json(name = "assetCampaign")
    val assetCampaign: AssetSponsorDto?,
    @param:Json(name = "boundId")
    val boundId: String?,
    @param:Json(name = "unboundId")
    val unboundId: String?,
    @param:Json(name = "facts")
    val facts: List<FactsDto>?,
    @param:Json(name = "drareLia")
    val drareLia: DrareLiaDto?,
) : TileInfo
