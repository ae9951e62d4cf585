/*
 * Describes one asset in the binge payload as an immutable value that Moshi maps to and from a
 * JSON object, one property per key of the same name. Non-null properties must be present and
 * non-null in the JSON; nullable ones may be absent or null.
 */
package com.galratec.backend.binge.dto

import app.catalog2.ContentType2 as AssetType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true pairs this class with BingeAssetDtoJsonAdapter, which reads and writes
 * every property listed here, so adding or renaming a property needs a matching change there.
 */
@JsonClass(generateAdapter = true)
data class BingeAssetDto(
    @Json(name = "id") val id: String,
    @Json(name = "type") val type: AssetType,
    @Json(name = "ageRating") val ageRating: AgeRatingDto,
    @Json(name = "renderHint") val renderHint: RenderHintDto,
    @Json(name = "ctas") val ctas: CtasDto,
    @Json(name = "images") val images: List<ImageDto>,
    @Json(name = "title") val title: String,
    @Json(name = "bingeTitle") val bingeTitle: String?,
    @Json(name = "countdown") val countdown: Int?,
    @Json(name = "fanCriticRatings") val fanCriticRatings: List<FanCriticRatingDto>?,
    @Json(name = "genreList") val genreList: List<GenreListDto>,
    @Json(name = "classification") val classification: String,
    @Json(name = "secondaryTitle") val secondaryTitle: String?,
    @Json(name = "badging") val badging: BadgingDto?,
    @Json(name = "duration") val duration: DurationDto?,
    @Json(name = "providerVariantId") val providerVariantId: String?,
    @Json(name = "programmeUuid") val programmeUuid: String?,
    @Json(name = "seriesName") val seriesName: String?,
    @Json(name = "seasonNumber") val seasonNumber: Int?,
    @Json(name = "episodeNumber") val episodeNumber: Int?,
    @Json(name = "seriesUuid") val seriesUuid: String?,
    @Json(name = "providerSeriesId") val providerSeriesId: String?,
    @Json(name = "seasonCount") val seasonCount: Int?,
)
