/*
 * Holds one series' attributes as an immutable serializable record whose values all come from
 * decoding; the data class derives equality, copy and toString from every property and adds no
 * other behavior.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name below, not the Kotlin class name, identifies this type in polymorphic encoding.
 * No property has a default, so by default each key must be present when decoding, even if its
 * type allows null. providerSeriesId is the only non-nullable field, so a null there fails
 * decoding.
 */
@Serializable
@SerialName("com.dortano.backend.atom.dto.SeriesAttributesDto")
@Instrumented
data class SeriesAttributesDto(
    val alternativeDate: List<AlternativeDateDto>?,
    val availableEpisodeCount: Int?,
    val availableSeasonCount: Int?,
    val badging: BadgingDto?,
    val cast: List<String>?,
    val channel: ChannelDto?,
    val classification: List<String>?,
    val collectionPdp: String?,
    val contentSegments: List<String>?,
    val facts: List<FactsDto>?,
    val fanCriticRating: List<FanCriticRatingDto>?,
    val formats: Map<String, FormatDto>?,
    val genreList: List<GenreListDto>?,
    val gracenoteSeriesId: String?,
    val images: List<ImageDto>?,
    val marketingMessage: String?,
    val ottCertificate: String?,
    val placementTags: List<PlacementTagsDto>?,
    val providerSeriesId: String,
    val renderHint: RenderHint?,
    val reverseOrder: Boolean?,
    val searchTitle: String?,
    val sectionNavigation: String?,
    val seriesUuid: String?,
    val slug: String?,
    val smartCallToAction: String?,
    val synopsisLong: String?,
    val synopsisShort: String?,
    val targetAudience: TargetAudienceDto?,
    val title: String?,
    val upcoming: Boolean?,
    val isKidsContent: Boolean?,
    val hideOfferEnd: Boolean?
)
