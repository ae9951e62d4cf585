/*
 * Holds one short-form trailer record for kotlinx.serialization, mapping snake_case JSON keys to
 * properties through @SerialName and nesting genre, image, channel, duration, format, tag,
 * advisory, rating and campaign entities. Decoding fails if id, type, images or
 * provider_variant_id arrive as null, since only those properties are non-null.
 */
package browse.db.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name, not the Kotlin package or class name, is what polymorphic encoding
 * writes and matches, so editing that string changes the identifier of this type.
 */
@Serializable
@SerialName("com.dortano.feature.browse.db.entity.TrailerShortFormEntity")
data class TrailerShortFormEntity(
    @SerialName("id") val atomId: String,
    val type: String,
    val title: String?,
    val slug: String?,
    val classification: String?,
    @SerialName("genre_list") val genreList: List<GenreListEntity>?,
    @SerialName("section_navigation") val sectionNavigation: String?,
    val images: List<ImageJsonEntity>,
    @SerialName("ott_certificate") val ottCertificate: String?,
    @SerialName("synopsis_short") val synopsisShort: String?,
    @SerialName("synopsis_long") val synopsisLong: String?,
    val channel: ChannelEntity?,
    val duration: DurationEntity?,
    val formats: FormatsJsonEntity?,
    @SerialName("programme_uuid") val programmeUuid: String?,
    @SerialName("series_uuid") val seriesUuid: String?,
    @SerialName("provider_variant_id") val providerVariantId: String,
    @SerialName("placement_tags") val placementTags: List<PlacementTagJsonEntity>?,
    @SerialName("content_segments") val contentSegments: List<String>?,
    @SerialName("privacy_restrictions") val privacyRestrictions: List<String>?,
    val advisory: List<AdvisoryJsonEntity>?,
    @SerialName("age_rating") val ageRating: AgeRatingEntity?,
    @SerialName("is_kids_content") val isKidsContent: Boolean?,
    val runtime: String?,
    @SerialName("asset_campaign") val assetCampaign: AssetJsonCampaignEntity?,
)
