/*
 * Holds one short-form presentation asset as an immutable, serializable value that fills the
 * Trailer2 contract by overriding each property straight from the constructor.
 * kotlinx.serialization builds and writes it through its generated serializer. Only id, genreList,
 * images and providerVariantId are non-nullable. No property has a default, so a strict decoder
 * needs every key present in the input, with null allowed only for nullable types.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic serialization, the SerialName string is the discriminator value that selects this
 * class instead of its qualified name. Changing it breaks decoding of previously encoded data.
 */
@Serializable
@SerialName("ASSET/SHORTFORM/PRESENTATION")
internal data class ShortFormPresentationDto(
    override val id: String,
    override val slug: String?,
    override val title: String?,
    override val classification: String?,
    override val genres: List<Genre>?,
    override val genreList: List<GenreItem>,
    override val description: String?,
    override val images: List<Image>,
    override val synopsis: String?,
    override val synopsisLong: String?,
    override val ottCertificate: String?,
    override val channel: Channel?,
    override val formats: Formats?,
    override val merlinAlternateId: String?,
    override val freeWheelCreativeId: String?,
    override val sectionNavigation: String?,
    override val duration: Duration2?,
    override val programmeUuid: String?,
    override val seriesUuid: String?,
    override val runtime: String?,
    override val renderHint: RenderHint?,
    override val ratingPercentage: Float?,
    override val providerVariantId: String,
    override val placementTags: List<PlacementTagsDto>?,
    override val contentSegments: List<String>?,
    override val closedCaptioned: Boolean?,
    override val subtitled: Boolean?,
    override val editorialWarningText: String?,
    override val playbackMethod: PlaybackMethodDto?,
    override val privacyRestrictions: List<String>?,
    override val advisory: List<Advisory2>?,
    override val ageRating: AgeRatingDto?,
    override val audioDescribed: Boolean?,
    override val streamPosition: Int?,
    override val meta: Meta?,
    override val mainTitleInfo: List<MainTitleInfo>?,
    override val fanCriticRatings: List<FanCriticRatingDto>?,
    override val badging: Badging2?,
    override val assetCampaign: AssetCampaign?,
    override val ctaSets: Map<String, CtaSet>?,
    override val ctasBucket: Map<String, CtasBucketEntry>?,
    override val styleMap: String?,
) : Trailer2
