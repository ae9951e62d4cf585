/*
 * Holds one catalogue series as decoded by kotlinx.serialization and exposes it through
 * CatalogueItem, with atomId and type fulfilling that interface.
 */
package browse.dto

import app.shortform.PlacementTagsDto
import dto.FanCriticRatingDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName "CATALOGUE/SERIES" is the discriminator that selects this class when
 * CatalogueItem is decoded polymorphically. atomId is read from the JSON key "id". images and
 * providerSeriesId are the only non-nullable properties, so a null in either fails decoding.
 */
@Serializable
@SerialName("CATALOGUE/SERIES")
data class SeriesDto(
    @SerialName("id") override val atomId: String,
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
    val formats: FormatsDto?,
    val seriesUuid: String?,
    val placementTags: List<PlacementTagsDto>?,
    val contentSegments: List<String>?,
    val ageRating: AgeRatingDto?,
    val badging: BadgingDto?,
    val isKidsContent: Boolean?,
    val timestamp: Long?,
    val alternativeDate: List<AlternativeDateDto>?,
    val fanCriticRatings: List<FanCriticRatingDto>?,
    val trailers: List<TrailerDto>?,
    val upcoming: Boolean?,
    val smartCallToAction: String?,

    val seasonCount: Int?,
    val providerSeriesId: String,
    val assetCampaign: AssetSponsorDto?,
    val boundId: String?,
    val unboundId: String?,
    val facts: List<FactsDto>?,
    val drareLia: DrareLiaDto?,
    val sampleContent: Boolean?,
    val styleMap: String?,

) : CatalogueItem
