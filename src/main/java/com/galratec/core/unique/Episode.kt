/*
 * Holds one episode record decoded from JSON with Moshi. Its generated adapter reads each key
 * named in a @Json annotation into the matching constructor parameter and skips keys it does not
 * know. Callers can use the episode through the Identifiable, Described and Recommendation
 * interfaces, which the overriding properties fulfil. Properties without override, such as the
 * season and series numbering, are reached only through the Episode type itself. As a data class,
 * two episodes are equal only when every property matches, with lists compared element by element.
 */
package com.galratec.core.unique

import F5.Described
import F5.Identifiable
import F5.PlaybackMethod
import F5.ContentType
import F5.Recommendation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter throws a JsonDataException when id, type, genreList, images,
 * providerSeriesId or providerVariantId is absent or null, since those parameters are non-nullable
 * and have no default. Every other property is nullable, so a missing or null key leaves it null.
 * For example, a payload with only those six keys decodes, while one lacking providerVariantId
 * fails. An empty JSON array for genreList or images is accepted and gives an empty list. No
 * parameter has a default, so copy() is the way to change one value and keep the rest.
 */
@JsonClass(generateAdapter = true)
data class Episode(
    @Json(name = "id")
    override val id: String,

    @Json(name = "type")
    override val type: ContentType,

    @Json(name = "title")
    override val title: String?,

    @Json(name = "slug")
    override val slug: String?,

    @Json(name = "sectionNavigation")
    override val sectionNavigation: String?,

    @Json(name = "classification")
    override val classification: String?,

    @Json(name = "genres")
    override val genres: List<Genre>?,

    @Json(name = "genreList")
    override val genreList: List<GenreList>,

    @Json(name = "images")
    override val images: List<Image>,

    @Json(name = "ottCertificate")
    override val ottCertificate: String?,

    @Json(name = "synopsis")
    override val synopsis: String?,

    @Json(name = "synopsisLong")
    val synopsisLong: String?,

    @Json(name = "channel")
    override val channel: Channel?,

    @Json(name = "cast")
    override val cast: List<String>?,

    @Json(name = "closedCaptioned")
    override val closedCaptioned: Boolean?,

    @Json(name = "subtitled")
    override val subtitled: Boolean?,

    @Json(name = "description")
    override val description: String?,

    @Json(name = "directors")
    override val directors: List<String>?,

    @Json(name = "duration")
    override val duration: Duration?,

    @Json(name = "merlinAlternateId")
    val merlinAlternateId: String?,

    @Json(name = "editorialWarningText")
    override val editorialWarningText: String?,

    @Json(name = "formats")
    override val formats: Formats?,

    @Json(name = "producers")
    override val producers: List<String>?,

    @Json(name = "programmeUuid")
    override val programmeUuid: String?,

    @Json(name = "episodeName")
    val episodeName: String?,

    @Json(name = "seriesUuid")
    override val seriesUuid: String?,

    @Json(name = "providerId")
    override val providerId: String?,

    @Json(name = "providerSeasonId")
    val providerSeasonId: String?,

    @Json(name = "providerSeriesId")
    val providerSeriesId: String,

    @Json(name = "runtime")
    override val runtime: String?,

    @Json(name = "year")
    override val year: Int?,

    @Json(name = "episodeTitle")
    val episodeTitle: String?,

    @Json(name = "number")
    val number: Int?,

    @Json(name = "seasonId")
    val seasonId: String?,

    @Json(name = "seasonNumber")
    val seasonNumber: Int?,

    @Json(name = "seriesId")
    val seriesId: String?,

    @Json(name = "seriesName")
    val seriesName: String?,

    @Json(name = "renderHint")
    override val renderHint: RenderHint?,

    @Json(name = "ratingPercentage")
    override val ratingPercentage: Float?,

    @Json(name = "providerVariantId")
    override val providerVariantId: String,

    @Json(name = "placementTags")
    override val placementTags: List<PlacementTags>?,

    @Json(name = "contentSegments")
    override val contentSegments: List<String>?,

    @Json(name = "fanCriticRatings")
    val fanCriticRatings: List<FanCriticRating>?,

    @Json(name = "playbackMethod")
    override val playbackMethod: PlaybackMethod?,

    @Json(name = "audioDescribed")
    val audioDescribed: Boolean?,

    @Json(name = "privacyRestrictions")
    val privacyRestrictions: List<String>?,

    @Json(name = "advisory")
    val advisory: List<Advisory>?,

    @Json(name = "ageRating")
    val ageRating: AgeRating?,

    @Json(name = "trailers")
    val trailers: List<ShortForm>?,

    @Json(name = "streamPosition")
    val streamPosition: Int?,

    @Json(name = "matchReason")
    val matchReason: String?,

    @Json(name = "queryId")
    val queryId: String?,

    @Json(name = "objectId")
    val objectId: String?,

    @Json(name = "gracenoteId")
    val gracenoteId: String?,

    @Json(name = "gracenoteSeriesId")
    val gracenoteSeriesId: String?,

    @Json(name = "deviceAvailabilities")
    val deviceAvailabilities: List<DeviceAvailability>?,

    @Json(name = "isKidsContent")
    val isKidsContent: Boolean?,

    @Json(name = "badging")
    val badging: Badging?,

    @Json(name = "assetCampaign")
    val assetCampaign: AssetSponsor?,

    @Json(name = "facts")
    val facts: List<Facts>?

) : Identifiable, Described, Recommendation
