/*
 * Holds the attributes of one linear channel event as an immutable value that
 * kotlinx.serialization can encode and decode. Nested objects use their own DTO types, and the
 * java.time values are converted by custom serializers. Every property is nullable, so callers
 * must handle a missing value for each attribute.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaDurationMillisSerializer
import serialization2.JavaDurationMinutesSerializer
import serialization2.JavaDurationSecondsSerializer
import serialization2.JavaInstantSecondsSerializer
import java.time.Duration
import java.time.Instant

/**
 * The SerialName string, not the Kotlin class name, names this type in serialized form. Renaming
 * or moving the class keeps payloads readable, but editing that string does not. The three
 * Duration properties each use a different serializer, so swapping one changes how the raw number
 * in that field is read.
 */
@Instrumented
@Serializable
@SerialName("com.dortano.backend.atom.dto.LinearChannelEventAttributesDto")
data class LinearChannelEventAttributesDto(
    val advisory: List<Advisory2>?,
    val airingType: String?,
    val badging: BadgingDto?,
    val channel: ChannelDto?,
    val channelType: String?,
    val serviceKey: String?,
    val classification: List<String>?,
    val closedCaptioned: Boolean?,
    val collectionPdp: String?,
    val contentSegments: List<String>?,
    @Serializable(with = JavaDurationMillisSerializer::class)
    val durationMilliseconds: Duration?,
    @Serializable(with = JavaDurationMinutesSerializer::class)
    val durationMinutes: Duration?,
    @Serializable(with = JavaDurationSecondsSerializer::class)
    val durationSeconds: Duration?,
    val episodeNumber: Int?,
    val eventId: String?,
    val formats: Map<String, FormatDto>?,
    val genreList: List<GenreListDto>?,
    val genres: List<String>?,
    val images: List<ImageDto>?,
    val ottCertificate: String?,
    val programmeUuid: String?,
    val seasonNumber: Int?,
    val providerVariantId: String?,
    val searchTitle: String?,
    val seasonUuid: String?,
    val sectionNavigation: String?,
    @Serializable(with = JavaInstantSecondsSerializer::class)
    val startTimeEpoch: Instant?,
    val synopsis: String?,
    val targetAudience: TargetAudienceDto?,
    val title: String?,
    val hasAudioDescription: Boolean?,
    val hasSubtitles: Boolean?,
    val hideOfferEnd: Boolean?,
)
