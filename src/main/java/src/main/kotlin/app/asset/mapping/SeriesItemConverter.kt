package app.asset.mapping

import badging.BadgingMapper
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.core.common.Converter2
import pdp.series.SeriesItem
import upsell.ixvirix.UpsellIxviRixIntentParams

class SeriesItemConverter : Converter2<SeriesItem, UpsellIxviRixIntentParams> {

    override fun convert(value: SeriesItem): UpsellIxviRixIntentParams =
        with(value) {
            // uuid is always "" and mainGenre takes genres unchanged. accessRightCategory always
            // uses TYPE_ASSET_EPISODE, whatever type contentType resolves to. genreList is the
            // item genres followed by the sub-genres, with null lists counted as empty.
            // videoMetaDataCategory is always "" and downloadable always false.
            UpsellIxviRixIntentParams(
                title = title,
                videoMetaDataCategory = "",
                downloadable = false,
                assetId = contentId,
                uuid = "",
                type = ContentTypeResolver.findContentType(contentType),
                genreList = itemGenreList.orEmpty() + itemSubGenreList.orEmpty(),
                mainGenre = genres,
                subGenreList = itemSubGenreList,
                seasonNumber = seasonNumber.toString(),
                episodeNumber = episodeNumber.toString(),
                parentShowId = channelName,
                accessRight = accessRight,
                itemContentSegments = itemContentSegments,
                providerVariantId = providerVariantId,
                providerSeriesId = providerSeriesId,
                unboundId = unboundId,
                showEpisodeKey = AnalyticsFormatter.showEpisodeKey(
                    showName = title.orEmpty(),
                    seasonNumber = seasonNumber,
                    episodeNumber = episodeNumber,
                ),
                badging = badging?.run(BadgingMapper::map),
                accessRightCategory = AnalyticsFormatter.accessRightLabel(
                    accessRight = accessRight ?: AssetAccessRight.Unknown,
                    type = ContentType.TYPE_ASSET_EPISODE,
                ),
            )
        }

}
