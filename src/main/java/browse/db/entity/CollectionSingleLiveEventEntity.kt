/*
 * Holds one live event item of a collection as an immutable kotlinx.serialization data class that
 * is encoded and decoded whole. Only id, type, images, providerVariantId and contentSegments are
 * non-nullable.
 */
package browse.db.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName fixes this type's serialized name regardless of its Kotlin package.
 * privacy_restrictions maps to its snake_case key, while other properties keep their Kotlin names.
 * No property has a default, so with default Json settings every key must appear in the input.
 */
@Serializable
@SerialName("com.dortano.feature.browse.db.entity.CollectionSingleLiveEventEntity")
data class CollectionSingleLiveEventEntity(
    val id: String,
    val type: String,
    val title: String?,
    val slug: String?,
    val classification: String?,
    val genreList: List<GenreListEntity>?,
    val sectionNavigation: String?,
    val images: List<ImageJsonEntity>,
    val ottCertificate: String?,
    val synopsisShort: String?,
    val synopsisLong: String?,
    val channel: Channel2?,
    val duration: DurationEntity?,
    val formats: FormatsJsonEntity?,
    val programmeUuid: String?,
    val seriesUuid: String?,
    val merlinAlternateId: String?,
    val providerVariantId: String,
    val airingType: String?,
    val placementTags: List<PlacementTagJsonEntity>?,
    val contentSegments: List<String>,
    @SerialName("privacy_restrictions")
    val privacyRestrictions: List<String>?,
    val advisory: List<AdvisoryJsonEntity>?,
    val ageRating: AgeRatingEntity?,
    val isKidsContent: Boolean?,
    val exploreEnabled: Boolean?,
    val chaptersEnabled: Boolean?,
    val displayStartTime: Long?,
    val startTimeEpoch: Long?,
    val tagline: String?,
    val assetCampaign: AssetJsonCampaignEntity?,
    val multiview: Boolean?,
    val medalEvent: Boolean?,
)
