/*
 * Holds the attribute block of a programme as read from JSON with Moshi, with one nullable
 * constructor property for each key. The generated adapter maps each @Json name to its property
 * and passes nested objects, lists and the formats map to the adapters for the other DTO types. It
 * sends createdDate and the duration keys through qualifier-annotated adapters. No state is shared
 * and no call order applies, because the class only carries decoded values.
 */
package com.dortano.backend.atom.dto

import com.dortano.core.moshi.adapters.DurationMillis
import com.dortano.core.moshi.adapters.DurationMinutes
import com.dortano.core.moshi.adapters.DurationSeconds
import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Duration
import java.time.Instant

/**
 * Setting generateAdapter = true makes Moshi's codegen build the adapter at compile time, so the
 * annotation processor must run for this class. Every property is nullable and none has a default,
 * so a key that is missing or null in the JSON decodes to null instead of failing. Callers must
 * therefore handle null for every field, lists and the map included. The Moshi instance needs
 * adapters for Instant and Duration registered under these exact qualifiers, or building the
 * adapter throws. The three duration keys are read independently, so nothing here makes them
 * agree. A non-integral number for year makes decoding throw JsonDataException.
 */
@JsonClass(generateAdapter = true)
data class ProgrammeAttributesDto(
    @Json(name = "advisory") val advisory: List<AdvisoryDto>?,
    @Json(name = "altSeo") val altSeo: String?,
    @Json(name = "alternativeDate") val alternativeDate: List<AlternativeDateDto>?,
    @Json(name = "audioDescribed") val audioDescribed: Boolean?,
    @Json(name = "badging") val badging: BadgingDto?,
    @Json(name = "cast") val cast: List<String>?,
    @Json(name = "channel") val channel: ChannelDto?,
    @Json(name = "channelLogoHideValue") val channelLogoHideValue: String?,
    @Json(name = "childNodeTypes") val childNodeTypes: List<String>?,
    @Json(name = "classification") val classification: List<String>?,
    @Json(name = "closedCaptioned") val closedCaptioned: Boolean?,
    @Json(name = "collectionPdp") val collectionPdp: String?,
    @Json(name = "contentSegments") val contentSegments: List<String>?,
    @InstantEpochMillis
    @Json(name = "createdDate") val createdDate: Instant?,
    @Json(name = "descLongSeo") val descLongSeo: String?,
    @Json(name = "descShortSeo") val descShortSeo: String?,
    @Json(name = "deviceAvailabilities") val deviceAvailabilities: List<DeviceAvailabilitiesDto>?,
    @Json(name = "deviceAvailability") val deviceAvailability: DeviceAvailabilityDto?,
    @Json(name = "director") val director: List<String>?,
    @DurationMillis
    @Json(name = "durationMilliseconds") val durationMilliseconds: Duration?,
    @DurationMinutes
    @Json(name = "durationMinutes") val durationMinutes: Duration?,
    @DurationSeconds
    @Json(name = "durationSeconds") val durationSeconds: Duration?,
    @Json(name = "editorialWarningText") val editorialWarningText: String?,
    @Json(name = "exhibitionDate") val exhibitionDate: String?,
    @Json(name = "facts") val facts: List<FactsDto>?,
    @Json(name = "fanCriticRating") val fanCriticRating: List<FanCriticRatingDto>?,
    @Json(name = "formats") val formats: Map<String, FormatDto>?,
    @Json(name = "genreList") val genreList: List<GenreListDto>?,
    @Json(name = "genres") val genres: List<String>?,
    @Json(name = "genreSeo") val genreSeo: List<String>?,
    @Json(name = "gracenoteId") val gracenoteId: String?,
    @Json(name = "images") val images: List<ImageDto>?,
    @Json(name = "isDownloadable") val isDownloadable: Boolean?,
    @Json(name = "isHdAvailable") val isHdAvailable: Boolean?,
    @Json(name = "marketingMessage") val marketingMessage: String?,
    @Json(name = "merlinAlternateId") val merlinAlternateId: String?,
    @Json(name = "merlinId") val merlinId: String?,
    @Json(name = "ottCertificate") val ottCertificate: String?,
    @Json(name = "pdpCollections") val pdpCollections: String?,
    @Json(name = "pinned") val pinned: Boolean?,
    @Json(name = "placementTags") val placementTags: List<PlacementTagsDto>?,
    @Json(name = "privacyRestrictions") val privacyRestrictions: List<String>?,
    @Json(name = "producer") val producer: List<String>?,
    @Json(name = "programmeUuid") val programmeUuid: String?,
    @Json(name = "promotedItem") val promotedItem: Boolean?,
    @Json(name = "providerId") val providerId: String?,
    @Json(name = "providerSeasonId") val providerSeasonId: String?,
    @Json(name = "providerSeriesId") val providerSeriesId: String?,
    @Json(name = "providerVariantId") val providerVariantId: String?,
    @Json(name = "rating") val rating: String?,
    @Json(name = "ratingPercentage") val ratingPercentage: Float?,
    @Json(name = "runtime") val runtime: String?,
    @Json(name = "sectionNavigation") val sectionNavigation: String?,
    @Json(name = "slug") val slug: String?,
    @Json(name = "sortTitle") val sortTitle: String?,
    @Json(name = "studioName") val studioName: String?,
    @Json(name = "subtitled") val subtitled: Boolean?,
    @Json(name = "synopsis") val synopsis: String?,
    @Json(name = "synopsisBrief") val synopsisBrief: String?,
    @Json(name = "synopsisLong") val synopsisLong: String?,
    @Json(name = "targetAudience") val targetAudience: TargetAudienceDto?,
    @Json(name = "title") val title: String?,
    @Json(name = "titleLong") val titleLong: String?,
    @Json(name = "titleMedium") val titleMedium: String?,
    @Json(name = "titleMediumSeo") val titleMediumSeo: String?,
    @Json(name = "titleSeo") val titleSeo: String?,
    @Json(name = "unlockSlug") val unlockSlug: Boolean?,
    @Json(name = "upcoming") val upcoming: Boolean?,
    @Json(name = "uriid") val uriid: String?,
    @Json(name = "year") val year: Int?,
    @Json(name = "isKidsContent") val isKidsContent: Boolean?,
)
