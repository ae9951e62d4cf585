/*
 * Describes a short-form clip asset as a serializable data class that fills in every property of
 * the TrailerDto interface, so clip records can be handled wherever a TrailerDto is expected.
 */
package browse.dto

import app.shortform.PlacementTagsDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under polymorphic serialization, "ASSET/SHORTFORM/CLIP" is the discriminator value that selects
 * this class, and the JSON key "id" fills atomId. No property has a default, so each key must be
 * present in the input, though nullable ones may hold null, unless the Json configuration relaxes
 * this.
 */
@Serializable
@SerialName("ASSET/SHORTFORM/CLIP")
data class ShortformClipDto(
    @SerialName("id") override val atomId: String,
    override val type: String,
    override val title: String?,
    override val slug: String?,
    override val classification: String?,
    override val genreList: List<GenreListDto>?,
    override val sectionNavigation: String?,
    override val images: List<ImageDto>,
    override val ottCertificate: String?,
    override val synopsisShort: String?,
    override val synopsisLong: String?,
    override val channel: Channel?,
    override val duration: DurationDto?,
    override val formats: FormatsDto?,
    override val programmeUuid: String?,
    override val seriesUuid: String?,
    override val providerVariantId: String,
    override val placementTags: List<PlacementTagsDto>?,
    override val contentSegments: List<String>?,
    override val privacyRestrictions: List<String>?,
    override val advisory: List<AdvisoryDto>?,
    override val ageRating: AgeRatingDto?,
    override val badging: BadgingDto?,
    override val isKidsContent: Boolean?,
    override val runtime: String?,
    override val assetCampaign: AssetSponsorDto?,
    override val boundId: String?,
    override val unboundId: String?,
    override val styleMap: String?,
) : TrailerDto
