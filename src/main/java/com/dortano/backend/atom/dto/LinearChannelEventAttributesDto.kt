/*
 * Describes one linear-channel event's attributes as a Moshi-readable value type with no behaviour
 * of its own, so all parsing happens in the adapter that Moshi code generation builds for it. The
 * nested DTO types it references are read by their own adapters. The time and duration fields
 * route through qualifier annotations imported from the shared Moshi adapters package.
 */
package com.dortano.backend.atom.dto

import com.dortano.core.moshi.adapters.DurationMillis
import com.dortano.core.moshi.adapters.DurationMinutes
import com.dortano.core.moshi.adapters.DurationSeconds
import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.dortano.core.moshi.adapters.InstantEpochSeconds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Duration
import java.time.Instant

@JsonClass(generateAdapter = true)
data class LinearChannelEventAttributesDto(
    @Json(name = "advisory") val advisory: List<AdvisoryDto>?,
    @Json(name = "airingType") val airingType: String?,
    @Json(name = "audioDescribed") val audioDescribed: Boolean?,
    @Json(name = "badging") val badging: BadgingDto?,
    @Json(name = "cast") val cast: List<String>?,
    @Json(name = "channel") val channel: ChannelDto?,
    @Json(name = "channelType") val channelType: String?,
    @Json(name = "serviceKey") val serviceKey: String?,
    @Json(name = "childNodeTypes") val childNodeTypes: List<String>?,
    @Json(name = "classification") val classification: List<String>?,
    @Json(name = "closedCaptioned") val closedCaptioned: Boolean?,
    @Json(name = "collectionPdp") val collectionPdp: String?,
    @Json(name = "contentSegments") val contentSegments: List<String>?,
    @InstantEpochMillis
    @Json(name = "createdDate") val createdDate: Instant?,
    @Json(name = "deviceAvailabilities") val deviceAvailabilities: List<DeviceAvailabilitiesDto>?,
    @Json(name = "deviceAvailability") val deviceAvailability: DeviceAvailabilityDto?,
    @Json(name = "director") val director: List<String>?,
    @DurationMillis
    @Json(name = "durationMilliseconds") val durationMilliseconds: Duration?,
    @DurationMinutes
    @Json(name = "durationMinutes") val durationMinutes: Duration?,
    @DurationSeconds
    @Json(name = "durationSeconds") val durationSeconds: Duration?,
    @Json(name = "displayStartTime") val displayStartTime: Long?,
    @Json(name = "episodeNameLong") val episodeNameLong: String?,
    @Json(name = "episodeNumber") val episodeNumber: Int?,
    @Json(name = "eventIds") val eventIds: List<String>?,
    @Json(name = "eventId") val eventId: String?,
    @Json(name = "eventLinks") val eventLinks: List<EventLinksDto>?,
    @Json(name = "exploreEnabled") val exploreEnabled: Boolean?,
    @Json(name = "fanCriticRating") val fanCriticRating: List<FanCriticRatingDto>?,
    @Json(name = "formats") val formats: Map<String, FormatDto>?,
    @Json(name = "genreList") val genreList: List<GenreListDto>?,
    @Json(name = "genres") val genres: List<String>?,
    @Json(name = "gracenoteId") val gracenoteId: String?,
    @Json(name = "images") val images: List<ImageDto>?,
    @Json(name = "league") val league: String?,
    @Json(name = "merlinAlternateId") val merlinAlternateId: String?,
    @Json(name = "merlinId") val merlinId: String?,
    @Json(name = "ottCertificate") val ottCertificate: String?,
    @Json(name = "pinned") val pinned: Boolean?,
    @Json(name = "placementTags") val placementTags: List<PlacementTagsDto>?,
    @Json(name = "privacyRestrictions") val privacyRestrictions: List<String>?,
    @Json(name = "producer") val producer: List<String>?,
    @Json(name = "programmeUuid") val programmeUuid: String?,
    @Json(name = "promotedItem") val promotedItem: Boolean?,
    @Json(name = "providerId") val providerId: String?,
    @Json(name = "providerName") val providerName: String?,
    @Json(name = "providerVariantId") val providerVariantId: String?,
    @Json(name = "runtime") val runtime: String?,
    @Json(name = "seasonUuid") val seasonUuid: String?,
    @Json(name = "seasonNumber") val seasonNumber: Int?,
    @Json(name = "sectionNavigation") val sectionNavigation: String?,
    @Json(name = "slug") val slug: String?,
    @InstantEpochSeconds
    @Json(name = "startTimeEpoch") val startTimeEpoch: Instant?,
    @Json(name = "sortTitle") val sortTitle: String?,
    @Json(name = "subtitled") val subtitled: Boolean?,
    @Json(name = "synopsis") val synopsis: String?,
    @Json(name = "synopsisBrief") val synopsisBrief: String?,
    @Json(name = "synopsisLong") val synopsisLong: String?,
    @Json(name = "synopsisShort") val synopsisShort: String?,
    @Json(name = "tagline") val tagline: String?,
    @Json(name = "targetAudience") val targetAudience: TargetAudienceDto?,
    @Json(name = "title") val title: String?,
    @Json(name = "titleBrief") val titleBrief: String?,
    @Json(name = "titleLong") val titleLong: String?,
    @Json(name = "titleMedium") val titleMedium: String?,
    @Json(name = "uriid") val uriid: String?,
    @Json(name = "venueCity") val venueCity: String?,
    @Json(name = "venueCountry") val venueCountry: String?,
    @Json(name = "venueName") val venueName: String?,
    @Json(name = "year") val year: Int?,
    @Json(name = "isKidsContent") val isKidsContent: Boolean?,
    @Json(name = "hasAudioDescription") val hasAudioDescription: Boolean?,
    @Json(name = "hasSubtitles") val hasSubtitles: Boolean?,
)
