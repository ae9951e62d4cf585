/*
 * Holds one programme asset of a browse catalogue as a kotlinx.serialization data class, read from
 * and written to its serial form and exposed through CatalogueItem by its id and type.
 */
package browse.dto

import app.shortform.PlacementTagsDto
import dto.FanCriticRatingDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class serial name marks this subtype when CatalogueItem values are serialized
 * polymorphically. No property has a default, so each key must be present in the input unless the
 * format accepts absent nullable keys. The id key fills atomId. The keys id, type, images and
 * providerVariantId must also hold non-null values.
 */
@Serializable
@SerialName("ASSET/PROGRAMME")
data class ProgrammeDto(
    @SerialName("id")
    override val atomId: String,
    @SerialName("type")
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
    @SerialName("isKidsContent")
    val isKidsContent: Boolean?,
    val runtime: String?,
    @SerialName("alternativeDate")
    val alternativeDate: List<AlternativeDateDto>?,
    val providerId: String?,
    val year: Int?,
    val fanCriticRatings: List<FanCriticRatingDto>?,
    val trailers: List<TrailerDto>?,
    val upcoming: Boolean?,
    val assetCampaign: AssetSponsorDto?,
    val boundId: String?,
    val unboundId: String?,
    val facts: List<FactsDto>?,
    val drareLia: DrareLiaDto?,
    val styleMap: String?,
    val hideOfferEnd: Boolean?,
) : CatalogueItem
