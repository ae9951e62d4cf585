/*
 * Holds one series record read from JSON, with each property bound to a JSON key through an
 * explicit Json name. Moshi's generated adapter builds it in one pass from the parsed object. The
 * class fills the Named, Content, ContentItem and Classified interfaces, so code typed to those
 * interfaces can read its overriding properties without knowing it is a series. It also carries
 * series-only data, such as seasons, episode lists, trailers, call-to-action maps and badging.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import content.Classified
import content.Content
import content.ContentItem
import content.ContentType
import content.Named

/**
 * The generated adapter requires id, type, genreList, images and providerSeriesId, the only
 * non-nullable properties, and throws a JsonDataException when any of them is missing or null.
 * Every other property has no default and is nullable, so an absent key leaves it null rather than
 * empty. The JSON key firstEpisodes fills the singular property firstEpisode. Because
 * recommendations is declared as the ContentItem interface, the Moshi instance that uses this
 * adapter needs an adapter registered for that interface, or building the adapter fails.
 */
@JsonClass(generateAdapter = true)
internal data class SeriesDto(
    @Json(name = "id") override val id: String,
    @Json(name = "type") override val type: ContentType,
    @Json(name = "title") override val title: String?,
    @Json(name = "slug") override val slug: String?,
    @Json(name = "smartCallToAction") val smartCallToAction: String?,
    @Json(name = "sectionNavigation") override val sectionNavigation: String?,
    @Json(name = "classification") override val classification: String?,
    @Json(name = "genres") override val genres: List<GenreDto>?,
    @Json(name = "genreList") override val genreList: List<GenreListDto>,
    @Json(name = "images") override val images: List<ImageDto>,
    @Json(name = "ottCertificate") override val ottCertificate: String?,
    @Json(name = "collectionPdp") val collectionPdp: String?,
    @Json(name = "collections") val collections: List<GroupDto>?,
    @Json(name = "description") override val description: String?,
    @Json(name = "synopsis") override val synopsis: String?,
    @Json(name = "synopsisLong") val synopsisLong: String?,
    @Json(name = "synopsisShort") val synopsisShort: String?,
    @Json(name = "channel") override val channel: ChannelDto?,
    @Json(name = "episodeCount") val episodeCount: Int?,
    @Json(name = "formats") override val formats: FormatsDto?,
    @Json(name = "seasonCount") val seasonCount: Int?,
    @Json(name = "seasons") val seasons: List<SeasonDto>?,
    @Json(name = "seriesUuid") override val seriesUuid: String?,
    @Json(name = "recommendations") val recommendations: List<ContentItem>?,
    @Json(name = "latest") val latest: List<EpisodeDto>?,
    @Json(name = "renderHint") override val renderHint: RenderHintDto?,
    @Json(name = "ratingPercentage") override val ratingPercentage: Float?,
    @Json(name = "placementTags") override val placementTags: List<PlacementTagsDto>?,
    @Json(name = "contentSegments") override val contentSegments: List<String>?,
    @Json(name = "fanCriticRatings") val fanCriticRatings: List<FanCriticRatingDto>?,
    @Json(name = "providerSeriesId") val providerSeriesId: String,
    @Json(name = "trailers") val trailers: List<ShortFormDto>?,
    @Json(name = "alternativeDate") val alternativeDate: List<AlternativeDateDto>?,
    @Json(name = "badging") val badging: BadgingDto?,
    @Json(name = "upcoming") val upcoming: Boolean?,
    @Json(name = "isKidsContent") val isKidsContent: Boolean?,
    @Json(name = "firstEpisodes") val firstEpisode: List<EpisodeDto>?,
    @Json(name = "freeEpisodes") val freeEpisodes: List<EpisodeDto>?,
    @Json(name = "freeEpisodesCount") val freeEpisodesCount: Int?,
    @Json(name = "meta") val meta: MetaDto?,
    @Json(name = "cast") override val cast: List<String>?,
    @Json(name = "reverseOrder") val reverseOrder: Boolean?,
    @Json(name = "gracenoteSeriesId") val gracenoteSeriesId: String?,
    @Json(name = "marketingMessage") val marketingMessage: String?,
    @Json(name = "ageRating") val ageRating: AgeRatingDto?,
    @Json(name = "assetCampaign") val assetCampaign: AssetSponsorDto?,
    @Json(name = "ctaSets") val ctaSets: Map<String, CtaSetListDto>?,
    @Json(name = "ctasBucket") val ctasBucket: Map<String, CtaBucketDto>?,
    @Json(name = "facts") val facts: List<FactsDto>?,
) : Named, Content, ContentItem, Classified
