/*
 * Models a single series record decoded from JSON by Moshi, with one constructor property for each
 * JSON key. Each @Json name is the same as its Kotlin property name, so a payload key maps to the
 * property of the same name. The properties marked override are how the record satisfies the five
 * interfaces it implements. Nested data, such as seasons, latest and free episodes, trailers,
 * ratings and the CTA maps, is held as lists and maps of other model types.
 */
package com.galratec.core.unique

import F5.Catalogued
import F5.ChannelResult
import F5.ContentType
import F5.Described
import F5.Identifiable
import F5.Recommendation
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter is only available if Moshi's code generation runs at build time. No
 * property has a default value, so a key that is missing from the JSON leaves a nullable property
 * null. If id, type, genreList, images or providerSeriesId is missing or null, parsing fails with
 * a JsonDataException. Because this is a data class, equality, hashCode and copy cover every
 * property. For example, two series that differ only in queryId are not equal.
 */
@JsonClass(generateAdapter = true)
data class Series(
    @Json(name = "id") override val id: String,
    @Json(name = "type") override val type: ContentType,
    @Json(name = "title") override val title: String?,
    @Json(name = "slug") override val slug: String?,
    @Json(name = "smartCallToAction") val smartCallToAction: String?,
    @Json(name = "sectionNavigation") override val sectionNavigation: String?,
    @Json(name = "classification") override val classification: String?,
    @Json(name = "genres") override val genres: List<Genre>?,
    @Json(name = "genreList") override val genreList: List<GenreList>,
    @Json(name = "images") override val images: List<Image>,
    @Json(name = "ottCertificate") override val ottCertificate: String?,
    @Json(name = "collectionPdp") val collectionPdp: String?,
    @Json(name = "collections") val collections: List<Group>?,
    @Json(name = "description") override val description: String?,
    @Json(name = "synopsis") override val synopsis: String?,
    @Json(name = "synopsisLong") val synopsisLong: String?,
    @Json(name = "synopsisShort") val synopsisShort: String?,
    @Json(name = "channel") override val channel: Channel?,
    @Json(name = "episodeCount") val episodeCount: Int?,
    @Json(name = "formats") override val formats: Formats?,
    @Json(name = "seasonCount") val seasonCount: Int?,
    @Json(name = "seasons") val seasons: List<Season>?,
    @Json(name = "seriesUuid") val seriesUuid: String?,
    @Json(name = "recommendations") val recommendations: List<Recommendation>?,
    @Json(name = "latest") val latest: List<Episode>?,
    @Json(name = "renderHint") override val renderHint: RenderHint?,
    @Json(name = "ratingPercentage") override val ratingPercentage: Float?,
    @Json(name = "placementTags") override val placementTags: List<PlacementTags>?,
    @Json(name = "contentSegments") override val contentSegments: List<String>?,
    @Json(name = "fanCriticRatings") val fanCriticRatings: List<FanCriticRating>?,
    @Json(name = "providerSeriesId") val providerSeriesId: String,
    @Json(name = "trailers") val trailers: List<ShortForm>?,
    @Json(name = "alternativeDate") val alternativeDate: List<AlternativeDate>?,
    @Json(name = "badging") val badging: Badging?,
    @Json(name = "upcoming") val upcoming: Boolean?,
    @Json(name = "isKidsContent") val isKidsContent: Boolean?,
    @Json(name = "firstEpisode") val firstEpisode: List<Episode>?,
    @Json(name = "freeEpisodes") val freeEpisodes: List<Episode>?,
    @Json(name = "freeEpisodesCount") val freeEpisodesCount: Int?,
    @Json(name = "matchReason") val matchReason: String?,
    @Json(name = "queryId") val queryId: String?,
    @Json(name = "objectId") val objectId: String?,
    @Json(name = "cast") val cast: List<String>?,
    @Json(name = "reverseOrder") val reverseOrder: Boolean?,
    @Json(name = "gracenoteSeriesId") val gracenoteSeriesId: String?,
    @Json(name = "marketingMessage") val marketingMessage: String?,
    @Json(name = "ageRating") val ageRating: AgeRating?,
    @Json(name = "assetCampaign") val assetCampaign: AssetSponsor?,
    @Json(name = "ctaSets") val ctaSets: Map<String, CtaSetList>?,
    @Json(name = "ctasBucket") val ctasBucket: Map<String, CtaBucket>?,
    @Json(name = "facts") val facts: List<Facts>?,
) : Catalogued, Identifiable, Described, Recommendation, ChannelResult
