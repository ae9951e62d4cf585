/*
 * Holds the attributes of one episode as a kotlinx.serialization data class, used only as a data
 * carrier with no behaviour of its own. Every property except genreList is nullable, so genreList
 * is the one field whose value can never be null once decoded.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName replaces the Kotlin class name in the serial descriptor, which is the
 * name written as the type discriminator if this class is serialized polymorphically. Only the two
 * gracenote fields are renamed: their keys are gracenoteId and gracenoteSeriesId, while every
 * other key matches its property name.
 */
@Serializable
@SerialName("com.dortano.backend.atom.dto.EpisodeAttributesDto")
data class EpisodeAttributes(
    val advisory: List<Advisory2>?,
    val audioDescribed: Boolean?,
    val badging: BadgingDto?,
    val cast: List<String>?,
    val channel: ChannelDto?,
    val classification: List<String>?,
    val closedCaptioned: Boolean?,
    val contentSegments: List<String>?,
    val deviceAvailabilities: List<DeviceAvailability>?,
    val durationMilliseconds: Long?,
    val durationMinutes: Long?,
    val durationSeconds: Long?,
    val editorialWarningText: String?,
    val episodeName: String?,
    val episodeNumber: Int?,
    val facts: List<FactsDto>?,
    val fanCriticRating: List<FanCriticRatingDto>?,
    val formats: Map<String, FormatDto>?,
    val genreList: List<GenreListDto>,
    @SerialName("gracenoteId")
    val graceNoteId: String?,
    @SerialName("gracenoteSeriesId")
    val graceNoteSeriesId: String?,
    val images: List<ImageDto>?,
    val merlinAlternateId: String?,
    val ottCertificate: String?,
    val placementTags: List<PlacementTagsDto>?,
    val privacyRestrictions: List<String>?,
    val producer: List<String>?,
    val programmeUuid: String?,
    val providerId: String?,
    val providerSeasonId: String?,
    val providerSeriesId: String?,
    val providerVariantId: String?,
    val runtime: String?,
    val searchTitle: String?,
    val seasonId: String?,
    val seasonNumber: Int?,
    val sectionNavigation: String?,
    val seriesId: String?,
    val seriesName: String?,
    val slug: String?,
    val subtitled: Boolean?,
    val synopsis: String?,
    val synopsisLong: String?,
    val targetAudience: TargetAudienceDto?,
    val title: String?,
    val year: Int?,
    val isKidsContent: Boolean?,
    val hideOfferEnd: Boolean?
)
