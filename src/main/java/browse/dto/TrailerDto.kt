/*
 * Declares the properties every short-form subtype must supply on top of CatalogueItem's atom id
 * and type, so code holding a TrailerDto reads them without knowing which subtype was decoded.
 */
package browse.dto

import app.shortform.PlacementTagsDto
import kotlinx.serialization.Serializable

/**
 * A short-form item (the kotlinx form of com.dortano.backend.browse.dto.ShortFormDto): a clip or
 * a theatrical trailer, chosen by its "type" value.
 */
@Serializable
sealed interface TrailerDto : CatalogueItem {
    /**
     * Of these properties only images and providerVariantId are declared non-null; every other one
     * may be null.
     */
    val title: String?
    val slug: String?
    val classification: String?
    val genreList: List<GenreListDto>?
    val sectionNavigation: String?
    val images: List<ImageDto>
    val ottCertificate: String?
    val synopsisShort: String?
    val synopsisLong: String?
    val channel: Channel?
    val duration: DurationDto?
    val formats: FormatsDto?
    val programmeUuid: String?
    val seriesUuid: String?
    val providerVariantId: String
    /**
     * This is the only property whose type comes from app.shortform rather than browse.dto.
     */
    val placementTags: List<PlacementTagsDto>?
    val contentSegments: List<String>?
    val privacyRestrictions: List<String>?
    val advisory: List<AdvisoryDto>?
    val ageRating: AgeRatingDto?
    val badging: BadgingDto?
    val isKidsContent: Boolean?
    val runtime: String?
    val assetCampaign: AssetSponsorDto?
    val boundId: String?
    val unboundId: String?
    val styleMap: String?
}
