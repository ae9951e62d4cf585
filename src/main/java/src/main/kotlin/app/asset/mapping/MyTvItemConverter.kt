package app.asset.mapping

import badging.BadgingMapper
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.core.common.Converter2
import myTv.MyTvItem
import upsell.ixvirix.UpsellIxviRixIntentParams

class MyTvItemConverter : Converter2<MyTvItem, UpsellIxviRixIntentParams> {

    override fun convert(value: MyTvItem): UpsellIxviRixIntentParams =
        with(value) {
            // type goes through ContentTypeResolver, which also maps strings containing the
            // shortform value. accessRightCategory uses ContentType.fromValue on the same
            // catalogItemType instead. unboundId is copied as is. A null genre list counts as
            // empty in genreList. videoMetaDataCategory is always "" and downloadable always
            // false.
            UpsellIxviRixIntentParams(
                title = episodeTitle,
                videoMetaDataCategory = "",
                downloadable = false,
                assetId = contentId,
                uuid = uuid,
                type = ContentTypeResolver.findContentType(catalogItemType),
                genreList = genreList.orEmpty() + subGenreList.orEmpty(),
                mainGenre = genreList?.firstOrNull(),
                subGenreList = subGenreList,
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
                    type = ContentType.fromValue(catalogItemType),
                ),
            )
        }
}
