/*
 * Holds one programme's metadata as a kotlinx.serialization data class, with every property
 * nullable. Nested values are held in other DTO types, and the three java.time.Duration properties
 * each use a different serializer, so one Duration type is read and written in whatever unit each
 * serializer handles.
 */
package dto

import java.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaDurationMillisSerializer
import serialization2.JavaDurationMinutesSerializer
import serialization2.JavaDurationSecondsSerializer

/**
 * No property has a default value, so kotlinx.serialization treats every key as required even
 * though nulls are accepted, unless the format is configured otherwise (for example Json with
 * explicitNulls off). The SerialName replaces the class name wherever the serial name is used,
 * such as a polymorphic type discriminator.
 */
@Serializable
@SerialName("com.dortano.backend.atom.dto.ProgrammeAttributesDto")
data class ProgrammeAttributesDto(
	val advisory: List<Advisory2>?,
	val alternativeDate: List<AlternativeDateDto>?,
	val audioDescribed: Boolean?,
	val badging: BadgingDto?,
	val cast: List<String>?,
	val channel: ChannelDto?,
	val classification: List<String>?,
	val closedCaptioned: Boolean?,
	val collectionPdp: String?,
	val contentSegments: List<String>?,
	val deviceAvailabilities: List<DeviceAvailability>?,
	val director: List<String>?,
	@Serializable(with = JavaDurationMillisSerializer::class)
	val durationMilliseconds: Duration?,
	@Serializable(with = JavaDurationMinutesSerializer::class)
	val durationMinutes: Duration?,
	@Serializable(with = JavaDurationSecondsSerializer::class)
	val durationSeconds: Duration?,
	val editorialWarningText: String?,
	val facts: List<FactsDto>?,
	val fanCriticRating: List<FanCriticRatingDto>?,
	val formats: Map<String, FormatDto>?,
	val genreList: List<GenreListDto>?,
	val gracenoteId: String?,
	val images: List<ImageDto>?,
	val marketingMessage: String?,
	val merlinAlternateId: String?,
	val ottCertificate: String?,
	val placementTags: List<PlacementTagsDto>?,
	val privacyRestrictions: List<String>?,
	val producer: List<String>?,
	val programmeUuid: String?,
	val providerId: String?,
	val providerVariantId: String?,
	val ratingPercentage: Float?,
	val runtime: String?,
	val searchTitle: String?,
	val sectionNavigation: String?,
	val slug: String?,
	val subtitled: Boolean?,
	val synopsis: String?,
	val synopsisLong: String?,
	val targetAudience: TargetAudienceDto?,
	val title: String?,
	val upcoming: Boolean?,
	val year: Int?,
	val isKidsContent: Boolean?,
)
