/*
 * Describes a short-form asset as a sealed serializable interface that also fulfils
 * ContentMetadata2 and SearchAssetDto, so any implementation can be handled through either parent
 * view. Members marked override are required by those parent interfaces, and the rest belong only
 * to this type. Because the interface is sealed, its implementations must sit in this module and
 * package, which lets serialization resolve them polymorphically.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * During decoding, the concrete subtype is picked by the serial name found in the payload's type
 * discriminator.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.ShortFormDto")
sealed interface Trailer : ContentMetadata2, SearchAssetDto {
    /**
     * Only id, providerVariantId, genreList and images are non-null; every other member may be
     * null.
     */
    override val id: String
    override val channel: Channel?
    override val title: String?
    override val slug: String?
    val providerVariantId: String
    override val description: String?
    val programmeUuid: String?
    val synopsisLong: String?
    val editorialWarningText: String?
    val ageRating: AgeRatingDto?
    override val classification: String?
    val closedCaptioned: Boolean?
    val subtitled: Boolean?
    val audioDescribed: Boolean?
    val seriesUuid: String?
    override val genres: List<Genre>?
    override val genreList: List<GenreItem>
    val privacyRestrictions: List<String>?
    val assetCampaign: AssetCampaign?
    val streamPosition: Int?
    override val placementTags: List<PlacementTagsDto>?
    val meta: Meta?
    override val images: List<Image>
    override val sectionNavigation: String?
    val duration: Duration2?
    val fanCriticRatings: List<FanCriticRatingDto>?
    override val renderHint: RenderHint?
    val badging: Badging2?
    val advisory: List<Advisory2>?
    override val synopsis: String?
    override val ottCertificate: String?
    override val formats: Formats?
    val merlinAlternateId: String?
    val freeWheelCreativeId: String?
    val runtime: String?
    override val ratingPercentage: Float?
    override val contentSegments: List<String>?
    val playbackMethod: PlaybackMethodDto?
    val mainTitleInfo: List<MainTitleInfo>?
    val ctaSets: Map<String, CtaSet>?
    val ctasBucket: Map<String, CtaBucketDto>?
    val styleMap: String?
}

/**
 * The alias refers to the same type as Trailer, so no separate type exists.
 */
typealias Trailer2 = Trailer
