package app.asset.mapping

import badging.BadgingMapper
import com.selnelix.corecomponents.view.collections.resolveAssetId
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.core.common.Converter2
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import upsell.ixvirix.UpsellIxviRixIntentParams

class CollectionAssetUiModelConverter : Converter2<CollectionAssetUiModel, UpsellIxviRixIntentParams> {

    override fun convert(value: CollectionAssetUiModel): UpsellIxviRixIntentParams =
        with(value) {
            // genreList is the genres followed by the sub-genres, and a null list counts as empty.
            // mainGenre is the first genre, or null. A null season or episode becomes "0", while
            // showEpisodeKey still gets the nullable values. A null type becomes TYPE_UNKNOWN in
            // both type and accessRightCategory. videoMetaDataCategory is always "" and
            // downloadable always false.
            UpsellIxviRixIntentParams(
                title = episodeTitle,
                videoMetaDataCategory = "",
                downloadable = false,
                assetId = contentId,
                uuid = uuid,
                type = type ?: ContentType.TYPE_UNKNOWN,
                genreList = genreList.orEmpty() + subGenreList.orEmpty(),
                mainGenre = genreList?.firstOrNull(),
                subGenreList = subGenreList,
                seasonNumber = (seasonNumber ?: 0).toString(),
                episodeNumber = (episodeNumber ?: 0).toString(),
                parentShowId = channelName,
                accessRight = accessRight,
                itemContentSegments = itemContentSegments,
                providerVariantId = providerVariantId,
                providerSeriesId = providerSeriesId,
                unboundId = resolveAssetId(),
                showEpisodeKey = AnalyticsFormatter.showEpisodeKey(
                    showName = title.orEmpty(),
                    seasonNumber = seasonNumber,
                    episodeNumber = episodeNumber,
                ),
                badging = badging?.run(BadgingMapper::map),
                accessRightCategory = AnalyticsFormatter.accessRightLabel(
                    accessRight = accessRight ?: AssetAccessRight.Unknown,
                    type = type ?: ContentType.TYPE_UNKNOWN,
                ),
            )
        }

}
