/*
 * Holds one programme decoded from JSON by Moshi and hands it to the rest of the code through the
 * Named, Content, ContentItem and Classified interfaces, so callers typed against those interfaces
 * can read it without knowing this class. Data flows one way: the JSON goes through the generated
 * adapter into an immutable instance, which consumers then only read. Properties marked override
 * fill those interfaces' contracts. The others are extra programme details, such as trailers,
 * ratings, badging and CTA maps, that only code aware of this class can see.
 */
package com.dortano.backend.sections.dto

import content.Classified
import content.Content
import content.ContentItem
import content.ContentType
import content.Named
import content.PlaybackMethod
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProgrammeDto(
    @Json(name = "id") override val id: String,
    @Json(name = "type") override val type: ContentType,
    @Json(name = "title") override val title: String?,
    @Json(name = "slug") override val slug: String?,
    @Json(name = "sectionNavigation") override val sectionNavigation: String?,
    @Json(name = "classification") override val classification: String?,
    @Json(name = "genres") override val genres: List<GenreDto>?,
    @Json(name = "genreList") override val genreList: List<GenreListDto>,
    @Json(name = "images") override val images: List<ImageDto>,
    @Json(name = "ottCertificate") override val ottCertificate: String?,
    @Json(name = "collectionPdp") val collectionPdp: String?,
    @Json(name = "collections") val collections: List<GroupDto>?,
    @Json(name = "synopsis") override val synopsis: String?,
    @Json(name = "synopsisLong") val synopsisLong: String?,
    @Json(name = "synopsisShort") val synopsisShort: String?,
    @Json(name = "channel") override val channel: ChannelDto?,
    @Json(name = "cast") override val cast: List<String>?,
    @Json(name = "closedCaptioned") override val closedCaptioned: Boolean?,
    @Json(name = "subtitled") override val subtitled: Boolean?,
    @Json(name = "directors") override val directors: List<String>?,
    @Json(name = "description") override val description: String?,
    @Json(name = "duration") override val duration: DurationDto?,
    @Json(name = "editorialWarningText") override val editorialWarningText: String?,
    @Json(name = "formats") override val formats: FormatsDto?,
    @Json(name = "producers") override val producers: List<String>?,
    @Json(name = "programmeUuid") override val programmeUuid: String?,
    @Json(name = "seriesUuid") override val seriesUuid: String?,
    @Json(name = "merlinAlternateId") val merlinAlternateId: String?,
    @Json(name = "providerId") override val providerId: String?,
    @Json(name = "runtime") override val runtime: String?,
    @Json(name = "year") override val year: Int?,
    @Json(name = "rating") val rating: Float?,
    @Json(name = "recommendations") val recommendations: List<ContentItem>?,
    @Json(name = "renderHint") override val renderHint: RenderHintDto?,
    @Json(name = "ratingPercentage") override val ratingPercentage: Float?,
    @Json(name = "fanCriticRatings") val fanCriticRatings: List<FanCriticRatingDto>?,
    @Json(name = "providerVariantId") override val providerVariantId: String,
    @Json(name = "placementTags") override val placementTags: List<PlacementTagsDto>?,
    @Json(name = "contentSegments") override val contentSegments: List<String>?,
    @Json(name = "playbackMethod") override val playbackMethod: PlaybackMethod?,
    @Json(name = "privacyRestrictions") val privacyRestrictions: List<String>?,
    @Json(name = "advisory") val advisory: List<AdvisoryDto>?,
    @Json(name = "ageRating") val ageRating: AgeRatingDto?,
    @Json(name = "audioDescribed") val audioDescribed: Boolean?,
    @Json(name = "trailers") val trailers: List<ShortFormDto>?,
    @Json(name = "alternativeDate") val alternativeDate: List<AlternativeDateDto>?,
    @Json(name = "badging") val badging: BadgingDto?,
    @Json(name = "upcoming") val upcoming: Boolean?,
    @Json(name = "isKidsContent") val isKidsContent: Boolean?,
    @Json(name = "streamPosition") val streamPosition: Int?,
    @Json(name = "meta") val meta: MetaDto?,
    @Json(name = "gracenoteId") val gracenoteId: String?,
    @Json(name = "marketingMessage") val marketingMessage: String?,
    @Json(name = "upcomingTrailers") val upcomingTrailers: List<ShortFormDto>?,
    @Json(name = "deviceAvailabilities") val deviceAvailabilities: List<DeviceAvailabilityDto>?,
    @Json(name = "assetCampaign") val assetCampaign: AssetSponsorDto?,
    @Json(name = "ctaSets") val ctaSets: Map<String, CtaSetListDto>?,
    @Json(name = "ctasBucket") val ctasBucket: Map<String, CtaBucketDto>?,
    @Json(name = "facts") val facts: List<FactsDto>?
) : Named,
    Content,
    ContentItem,
    Classified
