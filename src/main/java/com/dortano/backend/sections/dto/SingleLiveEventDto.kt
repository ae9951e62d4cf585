/*
 * Describes one live event decoded from JSON by Moshi, with each constructor property bound to the
 * key named in its @Json annotation. Callers can use it through the Content, ContentItem and
 * Classified interfaces, which reach the properties marked override. The rest, such as eventId,
 * airingType, ctaSets and facts, are reachable only through this concrete type. Nested values are
 * other DTOs decoded in the same pass. Because recommendations holds ContentItem values, the Moshi
 * instance needs an adapter for that interface. As a data class, its equality and hashing cover
 * every property.
 */
package com.dortano.backend.sections.dto

import content.BroadcastStage
import content.Classified
import content.Content
import content.ContentItem
import content.ContentType
import content.PlaybackMethod
import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

/**
 * The generated adapter throws when id, type, genreList, images or providerVariantId is absent or
 * null in the JSON, because those properties are non-null and have no defaults. Any other key may
 * be missing or null, and its property is then null. startTimeEpoch carries the InstantEpochMillis
 * qualifier, so it is read with the adapter registered for that qualifier rather than a plain
 * Instant adapter. displayStartTime and elapsedSeconds stay raw Long values with no conversion.
 */
@JsonClass(generateAdapter = true)
data class SingleLiveEventDto(
    @Json(name = "id") override val id: String,
    @Json(name = "slug") override val slug: String?,
    @Json(name = "type") override val type: ContentType,
    @Json(name = "title") override val title: String?,
    @Json(name = "sectionNavigation") override val sectionNavigation: String?,
    @Json(name = "classification") override val classification: String?,
    @Json(name = "genres") override val genres: List<GenreDto>?,
    @Json(name = "genreList") override val genreList: List<GenreListDto>,
    @Json(name = "formats") override val formats: FormatsDto?,
    @Json(name = "images") override val images: List<ImageDto>,
    @Json(name = "ottCertificate") override val ottCertificate: String?,
    @Json(name = "collectionPdp") val collectionPdp: String?,
    @Json(name = "collections") val collections: List<GroupDto>?,
    @Json(name = "synopsis") override val synopsis: String?,
    @Json(name = "synopsisLong") val synopsisLong: String?,
    @Json(name = "synopsisShort") val synopsisShort: String?,
    @Json(name = "channel") override val channel: ChannelDto?,
    @Json(name = "closedCaptioned") override val closedCaptioned: Boolean?,
    @Json(name = "subtitled") override val subtitled: Boolean?,
    @Json(name = "merlinAlternateId") val merlinAlternateId: String?,
    @Json(name = "exploreEnabled") val exploreEnabled: Boolean?,
    @Json(name = "description") override val description: String?,
    @Json(name = "displayStartTime") val displayStartTime: Long?,
    @Json(name = "duration") override val duration: DurationDto?,
    @Json(name = "editorialWarningText") override val editorialWarningText: String?,
    @Json(name = "elapsedSeconds") val elapsedSeconds: Long?,
    @InstantEpochMillis
    @Json(name = "startTimeEpoch") val startTimeEpoch: Instant?,
    @Json(name = "programmeUuid") override val programmeUuid: String?,
    @Json(name = "providerVariantId") override val providerVariantId: String,
    @Json(name = "seriesUuid") override val seriesUuid: String?,
    @Json(name = "audioDescription") val audioDescription: Boolean?,
    @Json(name = "eventId") val eventId: String?,
    @Json(name = "renderHint") override val renderHint: RenderHintDto?,
    @Json(name = "ratingPercentage") override val ratingPercentage: Float?,
    @Json(name = "placementTags") override val placementTags: List<PlacementTagsDto>?,
    @Json(name = "contentSegments") override val contentSegments: List<String>?,
    @Json(name = "airingType") val airingType: BroadcastStage?,
    @Json(name = "playbackMethod") override val playbackMethod: PlaybackMethod?,
    @Json(name = "privacyRestrictions") val privacyRestrictions: List<String>?,
    @Json(name = "advisory") val advisory: List<AdvisoryDto>?,
    @Json(name = "ageRating") val ageRating: AgeRatingDto?,
    @Json(name = "tagline") val tagline: String?,
    @Json(name = "audioDescribed") val audioDescribed: Boolean?,
    @Json(name = "trailers") val trailers: List<ShortFormDto>?,
    @Json(name = "isKidsContent") val isKidsContent: Boolean?,
    @Json(name = "streamPosition") val streamPosition: Int?,
    @Json(name = "badging") val badging: BadgingDto?,
    @Json(name = "meta") val meta: MetaDto?,
    @Json(name = "year") override val year: Int?,
    @Json(name = "cast") override val cast: List<String>?,
    @Json(name = "gracenoteId") val gracenoteId: String?,
    @Json(name = "recommendations") val recommendations: List<ContentItem>?,
    @Json(name = "assetCampaign") val assetCampaign: AssetSponsorDto?,
    @Json(name = "ctaSets") val ctaSets: Map<String, CtaSetListDto>?,
    @Json(name = "ctasBucket") val ctasBucket: Map<String, CtaBucketDto>?,
    @Json(name = "facts") val facts: List<FactsDto>?,
) : Content, ContentItem, Classified
