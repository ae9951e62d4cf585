/*
 * Holds one catalogue asset as a serializable data record, which kotlinx.serialization decodes and
 * other code then handles through the CatalogueItem interface it implements.
 */
package browse.dto

import app.shortform.PlacementTagsDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic CatalogueItem decoding, the serial name ASSET/SLE is the discriminator value that
 * picks this class, and atomId maps to the id key. No property has a default, so each key is
 * required unless the Json configuration relaxes that; images and providerVariantId also reject
 * null.
 */
@Serializable
@SerialName("ASSET/SLE")
data class SingleLiveEventDto(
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
    val merlinAlternateId: String?,
    val providerVariantId: String,
    val placementTags: List<PlacementTagsDto>?,
    val contentSegments: List<String>?,
    val privacyRestrictions: List<String>?,
    val advisory: List<AdvisoryDto>?,
    val ageRating: AgeRatingDto?,
    val badging: BadgingDto?,
    val isKidsContent: Boolean?,
    val exploreEnabled: Boolean?,
    val displayStartTime: Long?,
    val startTimeEpoch: Long?,
    val airingType: String?,
    val tagline: String?,
    val assetCampaign: AssetSponsorDto?,
    val medalEvent: Boolean?,
    val boundId: String?,
    val unboundId: String?,
    val facts: List<FactsDto>?,
    val drareLia: DrareLiaDto?,
    val styleMap: String?,
    val contentExperienceFeatures: List<String>?,
    val hideOfferEnd: Boolean?,
) : CatalogueItem
