/*
 * Describes a single live event asset as a kotlinx.serialization data class and exposes it through
 * the AssetDetails, ContentMetadata2 and AssetInfo interfaces, which the override properties
 * fulfil. The remaining properties belong to this type alone. Decoding fills every field directly
 * from the input. startTimeEpoch is the one field that goes through its own serializer,
 * JavaInstantMillisSerializer, to become an Instant.
 */
package app.shortform

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaInstantMillisSerializer

/**
 * "ASSET/SLE" is this class's serial name, so in polymorphic decoding a payload whose type
 * discriminator equals it is read into this class. No property has a default, so under default
 * Json settings every key must appear in the input, though nullable properties may hold null. A
 * missing key raises a decoding error instead of a default.
 */
@Serializable
@SerialName("ASSET/SLE")
data class SingleLiveEventDto(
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
    val collectionPdp: String?,
    val collections: List<Collection2>?,
    override val synopsis: String?,
    val synopsisLong: String?,
    val synopsisShort: String?,
    override val channel: Channel?,
    override val closedCaptioned: Boolean?,
    override val subtitled: Boolean?,
    val merlinAlternateId: String?,
    val exploreEnabled: Boolean?,
    override val description: String?,
    val displayStartTime: Long?,
    override val duration: Duration2?,
    override val editorialWarningText: String?,
    val elapsedSeconds: Long?,
    @Serializable(JavaInstantMillisSerializer::class) val startTimeEpoch: Instant?,
    override val programmeUuid: String?,
    val providerVariantId: String,
    override val seriesUuid: String?,
    val audioDescription: Boolean?,
    val eventId: String?,
    override val renderHint: RenderHint?,
    override val ratingPercentage: Float?,
    override val placementTags: List<PlacementTagsDto>?,
    override val contentSegments: List<String>?,
    val airingType: AiringType?,
    override val playbackMethod: PlaybackMethodDto?,
    val privacyRestrictions: List<String>?,
    val advisory: List<Advisory2>?,
    val ageRating: AgeRatingDto?,
    val tagline: String?,
    val audioDescribed: Boolean?,
    val trailers: List<Trailer2>?,
    val isKidsContent: Boolean?,
    val streamPosition: Int?,
    val badging: Badging2?,
    val meta: Meta?,
    val year: Int?,
    val cast: List<String>?,
    val gracenoteId: String?,
    val recommendations: List<ContentMetadata2>?,
    val assetCampaign: AssetCampaign?,
    val ctaSets: Map<String, CtaSet>?,
    val ctasBucket: Map<String, CtasBucketEntry>?,
    val facts: List<Fact>?,
    val styleMap: String?,
    val contentExperienceFeatures: List<String>?,
    val hideOfferEnd: Boolean?
) : AssetDetails, ContentMetadata2, AssetInfo
