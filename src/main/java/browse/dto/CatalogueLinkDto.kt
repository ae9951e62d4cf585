/*
 * Models one catalogue link decoded by kotlinx.serialization, usable as both a CatalogueItem and
 * rail information; only its id, type and images are non-null.
 */
package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * CATALOGUE/LINK is the polymorphic discriminator value that selects this class, and the JSON key
 * id fills atomId; since no property has a default, default Json settings require every key to be
 * present.
 */
@Serializable
@SerialName("CATALOGUE/LINK")
data class CatalogueLinkDto(
    @SerialName("id") override val atomId: String,
    override val type: String,
    val title: String?,
    val linkId: String?,
    val slug: String?,
    val images: List<ImageDto>,
    val sectionNavigation: String?,
    val catalogueType: String?,
    val colorDominant: String?,
    val colorSecondary: String?,
    val colorUnfocus: String?,
    val linkInfo: LinkInfoDto?,
    val linkIdRank: Int?,
    val contentSegments: List<String>?,
    val campaigns: List<SponsorDto>?,
    val maxItems: Int?,
    val orientation: String?,
    val uri: String?,
    val externalUrl: String?,
    val tagline: String?,
    val tileImageUrl: String?,
    val badging: BadgingDto?,
    val assetCampaign: AssetSponsorDto?,
    val trailers: List<TrailerDto>?,
    val contentExperienceFeatures: List<String>?,
    val styleMap: String?
) : CatalogueItem, RailInfoDto
