/*
 * Describes one short-form content record as read from JSON, with a Moshi adapter generated at
 * build time that maps each JSON key to the property of the same name. Properties marked override
 * fulfil the Content, ContentItem and Classified interfaces, so code typed against those
 * interfaces can use the record. The other properties, such as synopsisLong, advisory, badging and
 * the CTA maps, are reachable only through ShortFormDto itself. As a data class it gets equals,
 * hashCode and copy over every constructor property.
 */
package com.dortano.backend.sections.dto

import content.Classified
import content.ContentItem
import content.ContentType
import content.Content
import content.PlaybackMethod
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShortFormDto(
    @Json(name = "id") override val id: String,
    @Json(name = "slug") override val slug: String?,
    @Json(name = "type") override val type: ContentType,
    @Json(name = "title") override val title: String?,
    @Json(name = "classification") override val classification: String?,
    @Json(name = "genres") override val genres: List<GenreDto>?,
    @Json(name = "genreList") override val genreList: List<GenreListDto>,
    @Json(name = "description") override val description: String?,
    @Json(name = "images") override val images: List<ImageDto>,
    @Json(name = "synopsis") override val synopsis: String?,
    @Json(name = "synopsisLong") val synopsisLong: String?,
    @Json(name = "ottCertificate") override val ottCertificate: String?,
    @Json(name = "channel") override val channel: ChannelDto?,
    @Json(name = "formats") override val formats: FormatsDto?,
    @Json(name = "merlinAlternateId") val merlinAlternateId: String?,
    @Json(name = "freeWheelCreativeId") val freeWheelCreativeId: String?,
    @Json(name = "sectionNavigation") override val sectionNavigation: String?,
    @Json(name = "duration") override val duration: DurationDto?,
    @Json(name = "programmeUuid") override val programmeUuid: String?,
    @Json(name = "seriesUuid") override val seriesUuid: String?,
    @Json(name = "runtime") override val runtime: String?,
    @Json(name = "renderHint") override val renderHint: RenderHintDto?,
    @Json(name = "ratingPercentage") override val ratingPercentage: Float?,
    @Json(name = "providerVariantId") override val providerVariantId: String,
    @Json(name = "placementTags") override val placementTags: List<PlacementTagsDto>?,
    @Json(name = "contentSegments") override val contentSegments: List<String>?,
    @Json(name = "closedCaptioned") override val closedCaptioned: Boolean?,
    @Json(name = "subtitled") override val subtitled: Boolean?,
    @Json(name = "editorialWarningText") override val editorialWarningText: String?,
    @Json(name = "playbackMethod") override val playbackMethod: PlaybackMethod?,
    @Json(name = "privacyRestrictions") val privacyRestrictions: List<String>?,
    @Json(name = "advisory") val advisory: List<AdvisoryDto>?,
    @Json(name = "ageRating") val ageRating: AgeRatingDto?,
    @Json(name = "audioDescribed") val audioDescribed: Boolean?,
    @Json(name = "streamPosition") val streamPosition: Int?,
    @Json(name = "meta") val meta: MetaDto?,
    @Json(name = "mainTitleInfo") val mainTitleInfo: List<MainTitleInfoDto>?,
    @Json(name = "fanCriticRatings") val fanCriticRatings: List<FanCriticRatingDto>?,
    @Json(name = "badging") val badging: BadgingDto?,
    @Json(name = "assetCampaign") val assetCampaign: AssetSponsorDto?,
    @Json(name = "ctaSets") val ctaSets: Map<String,CtaSetListDto>?,
    @Json(name = "ctasBucket") val ctasBucket: Map<String,CtaBucketDto?>?
): Content, ContentItem, Classified
