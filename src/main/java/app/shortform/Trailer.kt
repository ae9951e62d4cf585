package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed, so kotlinx.serialization collects every implementation and picks one by its own serial
 * name in the class discriminator.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.ShortFormDto")
sealed interface Trailer : Tile, Asset, SectionItem {
    /**
     * Non-null members must be supplied by every implementation; decoded payloads lacking them
     * fail rather than default.
     */
    val id: String
    val channel: Channel
    val title: String
    /**
     * Nullable, unlike the other identifying fields, so callers must handle a missing slug.
     */
    val slug: String?
    val providerVariantId: String
    val description: String
    val programmeUuid: String
    val synopsisLong: String
    val editorialWarningText: String
    val ageRating: String
    val classification: String
    val closedCaptioned: Boolean?
    val subtitled: Boolean?
    val audioDescribed: Boolean?
    val frameRate: Float?
    val language: String
    val seriesUuid: String
    val genres: List<Genre>
    val genreList: List<GenreItem>
    val publishStart: String
    val publishEnd: String
    val playbackStart: String
    val playbackEnd: String
    val segments: List<String>
    val privacyRestrictions: List<String>
    val assetCampaign: AssetCampaign
    /**
     * Null means no position, which is distinct from zero.
     */
    val streamPosition: Int?
    val placementTags: List<PlacementTagsDto>
    val meta: Meta
    val images: List<Image>
    val sectionNavigation: String?
    val duration: Duration?
    val fanCriticRatings: List<FanCriticRating>?
    val renderHint: RenderHint?
    val availability: Availability?
    val badging: BadgingDto?
    val format: Format?
    val playbackInfo: PlaybackInfo?
    val advisories: List<Advisory>?
    val highlights: List<Highlight>?
    val customAttributes: Map<String, CustomAttribute>?
    val contentRatings: Map<String, ContentRating>?
}
