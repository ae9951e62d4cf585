/*
 * Holds the attributes of a single live event as a kotlinx.serialization data class in which every
 * property is nullable, so any of them may carry null. Nested structures such as channel, badging,
 * images, formats and target audience map to other DTO types. The three duration properties are
 * all java.time.Duration values, and each is encoded and decoded through a different custom
 * serializer class.
 */
package dto

import java.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaDurationMillisSerializer
import serialization2.JavaDurationMinutesSerializer
import serialization2.JavaDurationSecondsSerializer

/**
 * The SerialName string becomes the name in the generated descriptor, and kotlinx.serialization
 * uses it as the class discriminator when this type is serialized polymorphically. Renaming or
 * moving the Kotlin class therefore leaves the encoded form unchanged, but editing this string
 * changes it.
 */
@Serializable
@SerialName("com.dortano.backend.atom.dto.SingleLiveEventAttributesDto")
data class SingleLiveEventAttributesDto(
    val advisory: List<Advisory2>?,
    val airingType: String?,
    val audioDescribed: Boolean?,
    val badging: BadgingDto?,
    val cast: List<String>?,
    val channel: ChannelDto?,
    val classification: List<String>?,
    val closedCaptioned: Boolean?,
    val collectionPdp: String?,
    val contentSegments: List<String>?,
    val displayStartTime: Long?,
    @Serializable(with = JavaDurationMillisSerializer::class)
    val durationMilliseconds: Duration?,
    @Serializable(with = JavaDurationMinutesSerializer::class)
    val durationMinutes: Duration?,
    @Serializable(with = JavaDurationSecondsSerializer::class)
    val durationSeconds: Duration?,
    val eventIds: List<String>?,
    val exploreEnabled: Boolean?,
    val facts: List<FactsDto>?,
    val formats: Map<String, FormatDto>?,
    val genreList: List<GenreListDto>?,
    val gracenoteId: String?,
    val images: List<ImageDto>?,
    val merlinAlternateId: String?,
    val ottCertificate: String?,
    val placementTags: List<PlacementTagsDto>?,
    val privacyRestrictions: List<String>?,
    val programmeUuid: String?,
    val providerVariantId: String?,
    val searchTitle: String?,
    val sectionNavigation: String?,
    val slug: String?,
    val subtitled: Boolean?,
    val synopsis: String?,
    val synopsisLong: String?,
    val synopsisShort: String?,
    val tagline: String?,
    val targetAudience: TargetAudienceDto?,
    val title: String?,
    val year: Int?,
    val isKidsContent: Boolean?,
    val contentExperienceFeatures: List<String>?,
    val hideOfferEnd: Boolean?
)
