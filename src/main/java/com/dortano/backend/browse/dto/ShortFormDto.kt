/*
 * Holds one short-form content item as read from and written to JSON through Moshi, with each
 * property bound to the key in its Json annotation, so the JSON key id fills atomId. Only atomId,
 * type, images and providerVariantId are non-null, and every other field may be null or absent in
 * the payload. atomId and type override members of TileInfo, so this item can be used wherever a
 * TileInfo is expected.
 */
package com.dortano.backend.browse.dto

import com.dortano.backend.sections.dto.PlacementTagsDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import info.TileInfo

/**
 * generateAdapter = true makes Moshi look up the ShortFormDtoJsonAdapter class instead of reading
 * this class by reflection, so renaming a property or JSON key here means that adapter's key list
 * and branches must change with it.
 */
@JsonClass(generateAdapter = true)
data class ShortFormDto(
    @Json(name = "id") override val atomId: String,
    @Json(name = "type") override val type: String,
    @Json(name = "title") val title: String?,
    @Json(name = "slug") val slug: String?,
    @Json(name = "classification") val classification: String?,
    @Json(name = "genreList") val genreList: List<GenreListDto>?,
    @Json(name = "sectionNavigation") val sectionNavigation: String?,
    @Json(name = "images") val images: List<ImageDto>,
    @Json(name = "ottCertificate") val ottCertificate: String?,
    @Json(name = "synopsisShort") val synopsisShort: String?,
    @Json(name = "synopsisLong") val synopsisLong: String?,
    @Json(name = "channel") val channel: ChannelDto?,
    @Json(name = "duration") val duration: DurationDto?,
    @Json(name = "formats") val formats: FormatsDto?,
    @Json(name = "programmeUuid") val programmeUuid: String?,
    @Json(name = "seriesUuid") val seriesUuid: String?,
    @Json(name = "providerVariantId") val providerVariantId: String,
    @Json(name = "placementTags") val placementTags: List<PlacementTagsDto>?,
    @Json(name = "contentSegments") val contentSegments: List<String>?,
    @Json(name = "privacyRestrictions") val privacyRestrictions: List<String>?,
    @Json(name = "advisory") val advisory: List<AdvisoryDto>?,
    @Json(name = "ageRating") val ageRating: AgeRatingDto?,
    @Json(name = "badging") val badging: BadgingDto?,
    @Json(name = "isKidsContent") val isKidsContent: Boolean?,
    @Json(name = "runtime") val runtime: String?,
    @Json(name = "assetCampaign") val assetCampaign: AssetSponsorDto?,
    @Json(name = "boundId") val boundId: String?,
    @Json(name = "unboundId") val unboundId: String?,
) : TileInfo
