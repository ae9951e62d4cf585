/*
 * Holds one catalogue entry of the linear-asset kind as an immutable, serializable value that
 * implements SectionItem. Most fields override SectionItem's properties, and the rest add
 * schedule, episode, advisory, campaign and related-content data. The data class gives value
 * equality and copy over every constructor property.
 */
package app.shortform

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaInstantMillisSerializer

/**
 * The serial name is the type tag that polymorphic decoding uses to pick this class. No property
 * has a default, so each key must appear in the input unless the format is set to relax this. Only
 * id, genreList and images reject null.
 */
@Serializable
@SerialName("CATALOGUE/LINEAR_ASSET")
data class LinearAssetDto(
    override val id: String,
    override val slug: String?,
    override val title: String?,
    override val sectionNavigation: String?,
    override val classification: String?,
    override val genres: List<Genre>?,
    override val genreList: List<GenreItem>,
    override val formats: Formats?,
    override val images: List<Image>,
    override val ottCertificate: String?,
    override val synopsis: String?,
    override val channel: Channel?,
    override val closedCaptioned: Boolean?,
    override val subtitled: Boolean?,
    override val description: String?,
    override val duration: Duration2?,
    val serviceKey: String?,
    override val editorialWarningText: String?,
    val elapsedSeconds: Long?,
    @Serializable(with = JavaInstantMillisSerializer::class)
    val startTimeEpoch: Instant?,
    override val programmeUuid: String?,
    override val seriesUuid: String?,
    val audioDescription: Boolean?,
    val eventId: String?,
    override val renderHint: RenderHint?,
    override val ratingPercentage: Float?,
    val seasonUuid: String?,
    val episodeNumber: Int?,
    val seasonNumber: Int?,
    override val placementTags: List<PlacementTag>?,
    override val contentSegments: List<String>?,
    override val playbackMethod: PlaybackMethodDto?,
    val advisory: Advisory?,
    val streamPosition: Int?,
    val recommendations: List<ContentMetadata>?,
    val assetCampaign: AssetCampaign?,
    val collectionPdp: String?,
    val collections: List<Collection>?,
    val trailers: List<Trailer>?,
    val ageRating: AgeRatingDto?,
    val airingType: AiringType?
) : SectionItem
