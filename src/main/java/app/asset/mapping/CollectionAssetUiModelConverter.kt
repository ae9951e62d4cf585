/*
 * Maps a collection UI model to upsell intent parameters in one pass, copying most fields as they
 * are and applying a fallback wherever the model may be null. Analytics strings come from
 * AnalyticsFormatter and badging from BadgingMapper, and nothing is stored between calls.
 */
package app.asset.mapping

import badging.BadgingMapper

import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.core.common.Converter2
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import upsell.ixvirix.UpsellIxviRixIntentParams

class CollectionAssetUiModelConverter : Converter2<CollectionAssetUiModel, UpsellIxviRixIntentParams> {

    override fun convert(value: CollectionAssetUiModel): UpsellIxviRixIntentParams =
        with(value) {
            UpsellIxviRixIntentParams(
                showTitle = title,
                contentId = contentId,
                programmeSeriesUuid = uuid,
                programType = type ?: ContentType.TYPE_UNKNOWN,
                genreList = genreList.orEmpty() + subGenreList.orEmpty(),
                genre = genreList?.firstOrNull(),
                subGenre = subGenreList,
                seasonNumber = (seasonNumber ?: 0).toString(),
                episodeNumber = (episodeNumber ?: 0).toString(),
                channel = channelName,
                episodeAvailability = accessRight,
                requiredContentSegments = itemContentSegments,
                providerVariantId = providerVariantId,
                providerSeriesId = providerSeriesId,
                unboundId = if (uuid.isNullOrEmpty()) seriesUuid else uuid,
                videoTitle = AnalyticsFormatter.showEpisodeKey(
                    showTitle = title.orEmpty(),
                    seasonNumber = seasonNumber,
                    episodeNumber = episodeNumber,
                ),
                badging = badging?.run(BadgingMapper::map),
                episodeAvailabilityStatus = AnalyticsFormatter.accessRightLabel(
                    accessRight = accessRight ?: AssetAccessRight.Unknown,
                    type = type ?: ContentType.TYPE_UNKNOWN,
                ),
            )
        }

}
