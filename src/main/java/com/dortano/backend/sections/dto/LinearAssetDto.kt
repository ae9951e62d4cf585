/*
 * Describes one linear asset as a Moshi data class and implements the shared Content interface, so
 * the rest of the code can use it alongside other Content types. Moshi's generated adapter builds
 * it directly from JSON. Each @Json name matches its property name, so renaming a property keeps
 * the wire format unchanged. The overridden properties can be reached through Content. The plain
 * vals, such as serviceKey, elapsedSeconds, startTimeEpoch, eventId, episodeNumber and airingType,
 * can only be reached through a LinearAssetDto reference. startTimeEpoch is read through the
 * InstantEpochMillis annotation, so its conversion to Instant depends on the adapter bound to that
 * annotation.
 */
package com.dortano.backend.sections.dto

import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import content.BroadcastStage
import content.Content
import content.ContentItem
import content.ContentType
import content.PlaybackMethod
import java.time.Instant

/**
 * id, type, genreList and images are the only non-null properties, and none has a default value.
 * The generated adapter therefore fails with a JsonDataException when any of them is missing or
 * null. A missing nullable property becomes null. For example, JSON with no "channel" key gives
 * channel == null. Because this is a data class, equality covers every property, including the
 * lists and startTimeEpoch. Two assets with the same id but different elapsedSeconds are not
 * equal.
 */
@JsonClass(generateAdapter = true)
public data class LinearAssetDto(
    @Json(name = "id")
    public override val id: String,
    @Json(name = "slug")
    public override val slug: String?,
    @Json(name = "type")
    public override val type: ContentType,
    @Json(name = "title")
    public override val title: String?,
    @Json(name = "sectionNavigation")
    public override val sectionNavigation: String?,
    @Json(name = "classification")
    public override val classification: String?,
    @Json(name = "genres")
    public override val genres: List<GenreDto>?,
    @Json(name = "genreList")
    public override val genreList: List<GenreListDto>,
    @Json(name = "formats")
    public override val formats: FormatsDto?,
    @Json(name = "images")
    public override val images: List<ImageDto>,
    @Json(name = "ottCertificate")
    public override val ottCertificate: String?,
    @Json(name = "synopsis")
    public override val synopsis: String?,
    @Json(name = "channel")
    public override val channel: ChannelDto?,
    @Json(name = "closedCaptioned")
    public override val closedCaptioned: Boolean?,
    @Json(name = "subtitled")
    public override val subtitled: Boolean?,
    @Json(name = "description")
    public override val description: String?,
    @Json(name = "duration")
    public override val duration: DurationDto?,
    @Json(name = "serviceKey")
    public val serviceKey: String?,
    @Json(name = "editorialWarningText")
    public override val editorialWarningText: String?,
    @Json(name = "elapsedSeconds")
    public val elapsedSeconds: Long?,
    @InstantEpochMillis
    @Json(name = "startTimeEpoch")
    public val startTimeEpoch: Instant?,
    @Json(name = "programmeUuid")
    public override val programmeUuid: String?,
    @Json(name = "seriesUuid")
    public override val seriesUuid: String?,
    @Json(name = "audioDescription")
    public val audioDescription: Boolean?,
    @Json(name = "eventId")
    public val eventId: String?,
    @Json(name = "renderHint")
    public override val renderHint: RenderHintDto?,
    @Json(name = "ratingPercentage")
    public override val ratingPercentage: Float?,
    @Json(name = "seasonUuid")
    public val seasonUuid: String?,
    @Json(name = "episodeNumber")
    public val episodeNumber: Int?,
    @Json(name = "seasonNumber")
    public val seasonNumber: Int?,
    @Json(name = "placementTags")
    public override val placementTags: List<PlacementTagsDto>?,
    @Json(name = "contentSegments")
    public override val contentSegments: List<String>?,
    @Json(name = "playbackMethod")
    public override val playbackMethod: PlaybackMethod?,
    @Json(name = "advisory")
    public val advisory: AdvisoryDto?,
    @Json(name = "streamPosition")
    public val streamPosition: Int?,
    @Json(name = "recommendations")
    public val recommendations: List<ContentItem>?,
    @Json(name = "assetCampaign")
    public val assetCampaign: AssetSponsorDto?,
    @Json(name = "collectionPdp")
    public val collectionPdp: String?,
    @Json(name = "collections")
    public val collections: List<GroupDto>?,
    @Json(name = "trailers")
    public val trailers: List<ShortFormDto>?,
    @Json(name = "ageRating")
    public val ageRating: AgeRatingDto?,
    @Json(name = "airingType")
    public val airingType: BroadcastStage?,
) : Content
