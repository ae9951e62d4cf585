/*
 * Holds one programme asset as decoded by kotlinx.serialization, with a single data class serving
 * the hero, tile, content-metadata and search-asset roles through the interfaces it implements.
 * The overridden properties satisfy those interfaces, and the remaining fields carry
 * programme-only detail such as cast, duration, trailers, badging and call-to-action maps. No
 * constructor parameter has a default value, so under default Json settings every key is required.
 * Nullable fields accept JSON null, while id, genreList, images and providerVariantId must be
 * non-null or decoding fails.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When this class is decoded through one of its polymorphic supertypes, "ASSET/PROGRAMME" is the
 * class discriminator value that selects it.
 */
@Serializable
@SerialName("ASSET/PROGRAMME")
data class ProgrammeDto(
    override val id: String,
    override val title: String?,
    override val slug: String?,
    override val sectionNavigation: String?,
    override val classification: String?,
    override val genres: List<Genre>?,
    override val genreList: List<GenreItem>,
    override val images: List<Image>,
    override val ottCertificate: String?,
    val collectionPdp: String?,
    val collections: List<Collection2>?,
    override val synopsis: String?,
    val synopsisLong: String?,
    val synopsisShort: String?,
    override val channel: Channel?,
    val cast: List<String>?,
    val closedCaptioned: Boolean?,
    val subtitled: Boolean?,
    val directors: List<String>?,
    override val description: String?,
    val duration: Duration2?,
    val editorialWarningText: String?,
    override val formats: Formats?,
    val producers: List<String>?,
    val programmeUuid: String?,
    val seriesUuid: String?,
    val merlinAlternateId: String?,
    val providerId: String?,
    val runtime: String?,
    val year: Int?,
    val rating: Float?,
    val recommendations: List<ContentMetadata2>?,
    override val renderHint: RenderHint?,
    override val ratingPercentage: Float?,
    val fanCriticRatings: List<FanCriticRatingDto>?,
    val providerVariantId: String,
    override val placementTags: List<PlacementTagsDto>?,
    override val contentSegments: List<String>?,
    val playbackMethod: PlaybackMethodDto?,
    val privacyRestrictions: List<String>?,
    val advisory: List<Advisory2>?,
    val ageRating: AgeRatingDto?,
    val audioDescribed: Boolean?,
    val trailers: List<Trailer>?,
    val alternativeDate: List<BadgeDto>?,
    val badging: Badging2?,
    val upcoming: Boolean?,
    val isKidsContent: Boolean?,
    val streamPosition: Int?,
    val meta: Meta?,
    val gracenoteId: String?,
    val marketingMessage: String?,
    val upcomingTrailers: List<Trailer>?,
    val deviceAvailabilities: List<DeviceAvailabilityDto>?,
    val assetCampaign: AssetCampaign?,
    val ctaSets: Map<String, CtaSet>?,
    val ctasBucket: Map<String, CtaBucketDto>?,
    val facts: List<Fact>?,
    val styleMap: String?,
    val hideOfferEnd: Boolean?
) : HeroDto, TileDto, ContentMetadata2, SearchAssetDto
