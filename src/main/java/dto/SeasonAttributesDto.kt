/*
 * Describes one season's attributes as a kotlinx.serialization data class whose properties map
 * one-to-one to wire keys through @SerialName. Every property is nullable and has no default, so
 * under default Json settings each key must appear in the input, though its value may be null.
 * Nested objects such as channel, formats and images decode through their own DTO serializers.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaDurationMillisSerializer
import serialization2.JavaDurationMinutesSerializer
import serialization2.JavaDurationSecondsSerializer
import java.time.Duration

/**
 * The class-level serial name is what a polymorphic encoder writes as the type discriminator
 * instead of the Kotlin class name. The three Duration properties each name a separate custom
 * serializer, so the value read for each key is converted by that serializer rather than by a
 * shared rule.
 */
@Instrumented
@Serializable
@SerialName("com.dortano.backend.atom.dto.SeasonAttributesDto")
data class SeasonAttributesDto(
    @SerialName("channel")
    val channel: ChannelDto?,
    @SerialName("classification")
    val classification: List<String>?,
    @SerialName("contentSegments")
    val contentSegments: List<String>?,
    @SerialName("durationMilliseconds")
    @Serializable(with = JavaDurationMillisSerializer::class)
    val durationMilliseconds: Duration?,
    @SerialName("durationMinutes")
    @Serializable(with = JavaDurationMinutesSerializer::class)
    val durationMinutes: Duration?,
    @SerialName("durationSeconds")
    @Serializable(with = JavaDurationSecondsSerializer::class)
    val durationSeconds: Duration?,
    @SerialName("formats")
    val formats: Map<String, FormatDto>?,
    @SerialName("genreList")
    val genreList: List<GenreListDto>?,
    @SerialName("images")
    val images: List<ImageDto>?,
    @SerialName("ottCertificate")
    val ottCertificate: String?,
    @SerialName("placementTags")
    val placementTags: List<PlacementTagsDto>?,
    @SerialName("providerSeasonId")
    val providerSeasonId: String?,
    @SerialName("providerSeriesId")
    val providerSeriesId: String?,
    @SerialName("providerVariantId")
    val providerVariantId: String?,
    @SerialName("searchTitle")
    val searchTitle: String?,
    @SerialName("seasonId")
    val seasonId: String?,
    @SerialName("seasonNumber")
    val seasonNumber: Int?,
    @SerialName("seasonUuid")
    val seasonUuid: String?,
    @SerialName("sectionNavigation")
    val sectionNavigation: String?,
    @SerialName("seriesId")
    val seriesId: String?,
    @SerialName("seriesName")
    val seriesName: String?,
    @SerialName("slug")
    val slug: String?,
    @SerialName("synopsis")
    val synopsis: String?,
    @SerialName("targetAudience")
    val targetAudience: TargetAudienceDto?,
    @SerialName("title")
    val title: String?
)
