package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable but has no default, so its key must still be present. The JSON key
 * "autoplay" maps to autoPlay.
 */
@Serializable
data class ShortFormAttributesDto(
    val advisory: List<Advisory2>?,
    val audioDescribed: Boolean?,
    val channel: ChannelDto?,
    val classification: List<String>?,
    val contentSegments: List<String>?,
    val durationMilliseconds: Long?,
    val durationMinutes: Long?,
    val durationSeconds: Long?,
    val fanCriticRating: List<FanCriticRatingDto>?,
    val formats: Map<String, FormatDto>?,
    val genreList: List<GenreListDto>?,
    val images: List<ImageDto>?,
    val mainTitleInfo: List<MainTitleInfoDto>?,
    val merlinAlternateId: String?,
    val ottCertificate: String?,
    @SerialName("autoplay")
    val autoPlay: Boolean?,
    val placementTags: List<PlacementTagsDto>?,
    val privacyRestrictions: List<String>?,
    val programmeUuid: String?,
    val providerVariantId: String?,
    val renderHint: RenderHint?,
    val runtime: String?,
    val searchTitle: String?,
    val seriesUuid: String?,
    val slug: String?,
    val synopsisLong: String?,
    val targetAudience: TargetAudienceDto?,
    val title: String?
)
