/*
 * Describes one episode asset as kotlinx.serialization decodes it, exposed to catalogue code
 * through the CatalogueItem interface, with most descriptive fields nullable and only identity,
 * image and provider fields mandatory.
 */
package browse.dto

import app.shortform.PlacementTagsDto
import dto.FanCriticRatingDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "ASSET/EPISODE" is the discriminator value that selects this class when a
 * CatalogueItem is decoded polymorphically, and the JSON key "id" fills atomId. atomId, type,
 * images, providerVariantId and providerSeriesId have no defaults and are non-null, so an entry
 * missing any of them fails to decode.
 */
@Serializable
@SerialName("ASSET/EPISODE")
data class EpisodeDto(
    @SerialName("id")
    override val atomId: String,
    override val type: String,
    val title: String?,
    val slug: String?,
    val classification: String?,
    val genreList: List<GenreListDto>?,
    val sectionNavigation: String?,
    val images: List<ImageDto>,
    val ottCertificate: String?,
    val synopsisShort: String?,
    val synopsisLong: String?,
    val channel: Channel?,
    val duration: DurationDto?,
    val formats: FormatsDto?,
    val programmeUuid: String?,
    val seriesUuid: String?,
    val providerVariantId: String,
    val placementTags: List<PlacementTagsDto>?,
    val contentSegments: List<String>?,
    val privacyRestrictions: List<String>?,
    val advisory: List<AdvisoryDto>?,
    val ageRating: AgeRatingDto?,
    val badging: BadgingDto?,
    val isKidsContent: Boolean?,
    val runtime: String?,
    val year: Int?,
    val fanCriticRatings: List<FanCriticRatingDto>?,
    val trailers: List<TrailerDto>?,
    val episodeName: String?,
    val episodeTitle: String?,
    val number: Int?,
    val seasonNumber: Int?,
    val seriesId: String?,
    val seriesName: String?,
    val providerSeriesId: String,
    val assetCampaign: AssetSponsorDto?,
    val boundId: String?,
    val unboundId: String?,
    val facts: List<FactsDto>?,
    val drareLia: DrareLiaDto?,
    val styleMap: String?,
    val hideOfferEnd: Boolean?,
    val providerId: String?,
) : CatalogueItem
