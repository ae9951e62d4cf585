/*
 * Describes one catalog item, named SingleLiveEvent, as parsed from JSON by Moshi. It exposes the
 * catalog's identity, descriptive, recommendation and channel fields through the four catalog
 * interfaces, so code written against those interfaces can read it. It also carries extra fields
 * for schedule timing, editorial text, accessibility, search results and calls to action. The type
 * has no behaviour of its own: its values are fixed once the adapter builds it, and changes are
 * made with the data-class copy.
 */
package com.galratec.core.unique

import catalog.AiringType
import catalog.ChannelResult
import catalog.ContentType
import catalog.Described
import catalog.Identifiable
import catalog.PlaybackMethod
import catalog.Recommendation
import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
internal data class SingleLiveEvent(
    @Json(name = "id")
    override val id: String,
    @Json(name = "slug")
    override val slug: String?,
    @Json(name = "type")
    override val type: ContentType,
    @Json(name = "title")
    override val title: String?,
    @Json(name = "sectionNavigation")
    override val sectionNavigation: String?,
    @Json(name = "classification")
    override val classification: String?,
    @Json(name = "genres")
    override val genres: List<Genre>?,
    @Json(name = "genreList")
    override val genreList: List<GenreList>,
    @Json(name = "formats")
    override val formats: Formats?,
    @Json(name = "images")
    override val images: List<Image>,
    @Json(name = "ottCertificate")
    override val ottCertificate: String?,
    @Json(name = "collectionPdp")
    val collectionPdp: String?,
    @Json(name = "collections")
    val collections: List<Group>?,
    @Json(name = "synopsis")
    override val synopsis: String?,
    @Json(name = "synopsisLong")
    val synopsisLong: String?,
    @Json(name = "synopsisShort")
    val synopsisShort: String?,
    @Json(name = "channel")
    override val channel: Channel?,
    @Json(name = "closedCaptioned")
    override val closedCaptioned: Boolean?,
    @Json(name = "subtitled")
    override val subtitled: Boolean?,
    @Json(name = "merlinAlternateId")
    val merlinAlternateId: String?,
    @Json(name = "exploreEnabled")
    val exploreEnabled: Boolean?,
    @Json(name = "description")
    override val description: String?,
    @Json(name = "displayStartTime")
    val displayStartTime: Long?,
    @Json(name = "duration")
    override val duration: Duration?,
    @Json(name = "editorialWarningText")
    override val editorialWarningText: String?,
    @Json(name = "elapsedSeconds")
    val elapsedSeconds: Long?,
    @InstantEpochMillis
    @Json(name = "startTimeEpoch")
    val startTimeEpoch: Instant?,
    @Json(name = "programmeUuid")
    override val programmeUuid: String?,
    @Json(name = "providerVariantId")
    val providerVariantId: String,
    @Json(name = "seriesUuid")
    override val seriesUuid: String?,
    @Json(name = "audioDescription")
    val audioDescription: Boolean?,
    @Json(name = "eventId")
    val eventId: String?,
    @Json(name = "renderHint")
    override val renderHint: RenderHint?,
    @Json(name = "ratingPercentage")
    override val ratingPercentage: Float?,
    @Json(name = "placementTags")
    override val placementTags: List<PlacementTags>?,
    @Json(name = "contentSegments")
    override val contentSegments: List<String>?,
    @Json(name = "airingType")
    val airingType: AiringType?,
    @Json(name = "playbackMethod")
    override val playbackMethod: PlaybackMethod?,
    @Json(name = "privacyRestrictions")
    val privacyRestrictions: List<String>?,
    @Json(name = "advisory")
    val advisory: List<Advisory>?,
    @Json(name = "ageRating")
    val ageRating: AgeRating?,
    @Json(name = "tagline")
    val tagline: String?,
    @Json(name = "audioDescribed")
    val audioDescribed: Boolean?,
    @Json(name = "trailers")
    val trailers: List<ShortForm>?,
    @Json(name = "isKidsContent")
    val isKidsContent: Boolean?,
    @Json(name = "streamPosition")
    val streamPosition: Int?,
    @Json(name = "badging")
    val badging: Badging?,
    @Json(name = "matchReason")
    val matchReason: String?,
    @Json(name = "queryId")
    val queryId: String?,
    @Json(name = "objectId")
    val objectId: String?,
    @Json(name = "year")
    val year: Int?,
    @Json(name = "cast")
    val cast: List<String>?,
    @Json(name = "gracenoteId")
    val gracenoteId: String?,
    @Json(name = "recommendations")
    val recommendations: List<Recommendation>?,
    @Json(name = "assetCampaign")
    val assetCampaign: AssetSponsor?,
    @Json(name = "ctaSets")
    val ctaSets: Map<String, CtaSetList>?,
    @Json(name = "ctasBucket")
    val ctasBucket: Map<String, CtaBucket>?,
    @Json(name = "facts")
    val facts: List<Facts>?
) : Identifiable, Described, Recommendation, ChannelResult
