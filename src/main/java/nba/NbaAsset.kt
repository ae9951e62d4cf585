/*
 * Holds the display and playback fields of one NBA tile, and works out on each access whether a
 * critic rating is shown and which id playback uses.
 */
package nba

import player.model.BadgeType
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.common.extensions.isNotNullOrEmpty
import rating.CriticRatingIconType

data class NbaAsset(
    val uuid: String?,
    val imageUrl: String?,
    val title: String,
    val genre: String?,
    val year: String?,
    val criticRatingPercentage: String?,
    val criticRatingIconUrl: String?,
    val criticRatingIconType: CriticRatingIconType?,
    val streamPositionInSeconds: Int,
    val durationInSeconds: Int,
    val showPremiumBadge: Boolean,
    val listItemDetails: ItemBasicDetails,
    val isMyStuffItem: Boolean,
    val availabilityInfo: String?,
    val liveSLEBadgeType: BadgeType,
    val showMetaData: Boolean = false,
    val isFromMoreEpisodes: Boolean = false,
    val episodeName: String? = null,
    val isCurrentlyPlaying: Boolean,
    val providerVariantId: String? = null,
    val providerSeasonId: String? = null,
    val providerSeriesId: String? = null,
    val serviceKey: String? = null,
    val seriesUuid: String? = null,
    val railId: String? = null,
    val tileType: String,
    val editorialId: String,
    val unboundId: String?,
    val ageRating: AgeRating? = null,
) {
    /**
     * Episodes never show a critic rating. Other types need both a non-blank percentage and a
     * non-blank icon URL, so a percentage with a null icon URL gives false.
     */
    fun hasCriticRating() = (
        listItemDetails.itemAssetType != ContentType.TYPE_ASSET_EPISODE.value &&
            !criticRatingPercentage.isNullOrBlank() &&
            !criticRatingIconUrl.isNullOrBlank()
        )

    /**
     * Takes the first id that passes isNotNullOrEmpty, checking the variant id before the series
     * id, and never uses providerSeasonId. If both fail, serviceKey is returned even when it is
     * null.
     */
    val playbackProviderId: String? get() = when {
        isNotNullOrEmpty(providerVariantId) -> providerVariantId
        isNotNullOrEmpty(providerSeriesId) -> providerSeriesId
        else -> serviceKey
    }

    /**
     * Either field may be null on its own.
     */
    data class AgeRating(
        val text: String?,
        val pictogramUrl: String?,
    )
}
