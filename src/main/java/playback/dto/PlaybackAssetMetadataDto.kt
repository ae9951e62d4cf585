/*
 * Holds descriptive metadata for a playable asset as a kotlinx.serialization model. It covers
 * scheduling times, numbering, titles and ratings, plus three nested enums for airing, event and
 * offer state. Every property is nullable and defaults to null, so a payload that omits any key
 * still decodes and the missing values read as null.
 */
package playback.dto

import app.playback.dto.BadgingDto
import app.playback.dto.Channel
import app.playback.dto.DurationDto
import app.playback.dto.FactDto
import app.playback.dto.FanCriticRatingDto
import app.playback.dto.GenreData
import app.playback.dto.LegalMetadata
import app.playback.dto.PlacementTagDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name set here, not the Kotlin class name, is what the descriptor reports and what a
 * polymorphic discriminator would carry.
 */
@Serializable
@SerialName("com.galratec.backend.playback.dto.experience.PlaybackAssetMetadataDto")
data class PlaybackAssetMetadataDto(
    val airingType: AiringType? = null,
    val availableAt: Long? = null,
    val badging: BadgingDto? = null,
    val channel: Channel? = null,
    val contentSegments: List<String>? = null,
    val duration: DurationDto? = null,
    val episodeNumber: Int? = null,
    val eventStage: EventStage? = null,
    val facts: List<FactDto>? = null,
    val fanCriticRatings: List<FanCriticRatingDto>? = null,
    val genreData: List<GenreData>? = null,
    val legalMetadata: LegalMetadata? = null,
    val medalEvent: Boolean? = null,
    val offerStage: OfferStage? = null,
    val placementTags: List<PlacementTagDto>? = null,
    val runtime: String? = null,
    val seasonNumber: Int? = null,
    val seriesName: String? = null,
    val seriesTitle: String? = null,
    val startTimeEpoch: Long? = null,
    val synopsis: String? = null,
    val title: String? = null,
    val year: Int? = null
){
    /**
     * No constant here has its own serial name, so wire values must match the Kotlin spelling
     * exactly, such as "Live" or "Taped".
     */
    @Serializable
    @SerialName("com.galratec.backend.playback.dto.experience.PlaybackAssetMetadataDto.AiringType")
    enum class AiringType {
        New, Live, Repeat, Taped
    }

    /**
     * Wire values are upper-case; NotApplicable is encoded as "NOTAPPLICABLE" without an
     * underscore, while UpcomingReplay keeps one as "UPCOMING_REPLAY".
     */
    @Serializable
    @SerialName("com.galratec.backend.playback.dto.experience.PlaybackAssetMetadataDto.EventStage")
    enum class EventStage {
        @SerialName("CANCELLED")
        Cancelled,
        @SerialName("CONCLUDED")
        Concluded,
        @SerialName("DELAYED")
        Delayed,
        @SerialName("EXPIRED")
        Expired,
        @SerialName("LIVE")
        Live,
        @SerialName("REPLAY")
        Replay,
        @SerialName("UPCOMING")
        Upcoming,
        @SerialName("UPCOMING_REPLAY")
        UpcomingReplay,
        @SerialName("NOTAPPLICABLE")
        NotApplicable}

    /**
     * Shares its seven wire values with EventStage but has no UPCOMING_REPLAY or NOTAPPLICABLE.
     * Those strings therefore map to no constant here, so converting an EventStage by name fails
     * for those two cases.
     */
    @Serializable
    @SerialName("com.galratec.backend.playback.dto.experience.PlaybackAssetMetadataDto.OfferStage")
    enum class OfferStage {
        @SerialName("CANCELLED")
        Cancelled,
        @SerialName("CONCLUDED")
        Concluded,
        @SerialName("DELAYED")
        Delayed,
        @SerialName("EXPIRED")
        Expired,
        @SerialName("LIVE")
        Live,
        @SerialName("REPLAY")
        Replay,
        @SerialName("UPCOMING")
        Upcoming}

}
